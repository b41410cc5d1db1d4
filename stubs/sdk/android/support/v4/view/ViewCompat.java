/*
 * Stand-in for the support library's android.support.v4.view.ViewCompat: hands on to the platform.
 */
package android.support.v4.view;

import android.view.View;

/** The one ViewCompat call the app makes, answered by the platform's View. */
public class ViewCompat {
    public static boolean canScrollHorizontally(View view, int direction) {
        return view.canScrollHorizontally(direction);
    }
}
