/*
 * Stand-in for the support library's android.support.v4.app.Fragment: the platform's
 * android.app.Fragment, so the platform FragmentManager behind the support FragmentManager hosts
 * it.
 */
package android.support.v4.app;

/** A platform Fragment under the support library's name. */
public class Fragment extends android.app.Fragment {
}
