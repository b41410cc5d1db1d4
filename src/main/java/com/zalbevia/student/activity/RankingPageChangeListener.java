package com.zalbevia.student.activity;

import android.support.v4.view.ViewPager;

/**
 * Remembers the board shown in the current scope, so switching scope and back returns to it.
 */
class RankingPageChangeListener implements ViewPager.OnPageChangeListener {

    final RankingActivity activity;

    RankingPageChangeListener(RankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        if (activity.selectedScope == 2) {
            activity.schoolPosition = position;
        } else {
            activity.classPosition = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
