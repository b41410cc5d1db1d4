/*
 * Stand-in for the support library's FragmentActivity, under the renamed name android.support.v4.app.u
 * that BaseActivity extends (the served support library is only an AAR without the renamed names):
 * hands on to the platform's android.app.Activity and its FragmentManager.
 */
package android.support.v4.app;

import android.app.Activity;

/** An Activity whose support FragmentManager is the platform's one. */
public class u extends Activity {
    private z supportFragmentManager;

    public z getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new z(getFragmentManager());
        }
        return supportFragmentManager;
    }
}
