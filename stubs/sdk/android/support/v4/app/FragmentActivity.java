/*
 * Stand-in for the support library's FragmentActivity, which BaseActivity extends (the served
 * support library is only an AAR): hands on to the platform's android.app.Activity and its
 * FragmentManager.
 */
package android.support.v4.app;

import android.app.Activity;

/** An Activity whose support FragmentManager is the platform's one. */
public class FragmentActivity extends Activity {
    private FragmentManager supportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }
}
