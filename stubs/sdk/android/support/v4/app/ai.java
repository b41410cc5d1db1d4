/*
 * Stand-in for the support library's FragmentPagerAdapter, under the renamed name
 * android.support.v4.app.ai: a PagerAdapter whose pages are fragments, which it adds to the pager
 * through the platform FragmentManager and detaches (keeping them) when the pager drops them; a
 * new adapter on the pager makes its own pages.
 */
package android.support.v4.app;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/** One fragment per page; {@link #a(int)} makes the fragment of a page the first time it is shown. */
public abstract class ai extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private final Set<android.app.Fragment> made = new HashSet<>();

    public ai(z fm) {
        fragmentManager = fm.platform;
    }

    /** Gives the fragment shown at the position. */
    public abstract Fragment a(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // The tag names pager and page, so a fragment this adapter made for the page (and
        // detached) is found again; one an earlier adapter of the pager left there is replaced, as
        // a new adapter makes its pages anew (RankingActivity.refreshPager relies on it).
        String tag = "android:switcher:" + container.getId() + ":" + position;
        android.app.Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null && made.contains(fragment)) {
            transaction.attach(fragment);
        } else {
            if (fragment != null) {
                transaction.remove(fragment);
            }
            fragment = a(position);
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
