/*
 * Stand-in for the support library's FragmentPagerAdapter: a PagerAdapter whose pages are
 * fragments, which it adds to the pager through the platform FragmentManager and detaches (keeping
 * them) when the pager drops them; a new adapter on the same pager makes its pages anew.
 */
package android.support.v4.app;

import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * One fragment per page; {@link #getItem(int)} makes the fragment of a page the first time it is
 * shown.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final android.app.FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /** The fragments this adapter made. */
    private final Set<android.app.Fragment> made = new HashSet<>();

    public FragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm.platform;
    }

    /** Gives the fragment shown at the position. */
    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // The tag names pager and page, so a fragment this adapter made earlier for the page (and
        // detached) is found again. One an earlier adapter of the pager left under the tag is
        // dropped: a new adapter (say, for another ranking scope) makes its own pages.
        String tag = "android:switcher:" + container.getId() + ":" + position;
        android.app.Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null && made.contains(fragment)) {
            transaction.attach(fragment);
        } else {
            if (fragment != null) {
                transaction.remove(fragment);
            }
            fragment = getItem(position);
            made.add(fragment);
            transaction.add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.detach((android.app.Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((android.app.Fragment) object).getView() == view;
    }
}
