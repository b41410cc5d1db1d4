/*
 * Stand-in for the outside message helper b.a.b_2 that ErrorReporter's runnable calls with a text
 * and nothing else: shows the text as a Toast of the running application.
 */
package b.a;

import android.app.ActivityThread;
import android.app.Application;
import android.widget.Toast;

/** Shows a message. */
public class b_2 {
    /** Shows the message; called on the main thread, where ErrorReporter posts its runnable. */
    public static void a(final String message) {
        // The caller hands no Context, so the running application's is used.
        final Application app = ActivityThread.currentApplication();
        if (app == null || message == null) {
            return;
        }
        Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
    }
}
