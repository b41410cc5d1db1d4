package com.zalbevia.view.JazzViewPager;

import android.support.v4.view.ViewPager;

/**
 * Runs the pager's transition effect as it scrolls, and undoes it when it comes to rest.
 */
final class JazzyScrollListener implements ViewPager.OnPageChangeListener {
    final JazzyViewPager pager;

    JazzyScrollListener(JazzyViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        pager.animatePages(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            pager.resetPages();
        }
    }
}
