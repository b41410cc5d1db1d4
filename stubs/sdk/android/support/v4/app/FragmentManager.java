/*
 * Stand-in for the support library's FragmentManager, which the fragment pager adapters take:
 * hands on to the platform's android.app.FragmentManager.
 */
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the platform FragmentManager that the fragment pager adapter ({@link FragmentPagerAdapter})
 * works through.
 */
public class FragmentManager {
    final android.app.FragmentManager platform;

    FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }

    /** The fragment added under the tag. */
    public Fragment findFragmentByTag(String tag) {
        return (Fragment) platform.findFragmentByTag(tag);
    }

    /** The fragments added, each a support one. */
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (android.app.Fragment fragment : platform.getFragments()) {
            fragments.add((Fragment) fragment);
        }
        return fragments;
    }
}
