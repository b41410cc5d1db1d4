/*
 * Stand-in for the support library's android.support.v4.app.ActivityCompat: hands on to the
 * platform's runtime-permission calls.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

/** The permission calls the app makes, answered by the platform. */
public class ActivityCompat {

    /** Receives the answer to {@link #requestPermissions}; the platform Activity calls it. */
    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
