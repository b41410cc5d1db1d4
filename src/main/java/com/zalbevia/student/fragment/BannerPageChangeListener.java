package com.zalbevia.student.fragment;

import android.support.v4.view.ViewPager;

/**
 * Marks the spot of the banner page shown, so the spot row tells which picture is on screen.
 */
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final BookHomeFragment fragment;

    BannerPageChangeListener(BookHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The spots are built by BannerAdapter, one per picture, in picture order.
        for (int i = 0; i < fragment.spotContainer.getChildCount(); i++) {
            fragment.spotContainer.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
