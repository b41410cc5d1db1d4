/*
 * A selected board tab turns the pager to the page at the same position.
 */
package com.zalbevia.student.activity;

import android.support.design.widget.TabLayout;

/**
 * A tapped board tab turns the pager to that board.
 */
class RankingTabSelectedListener implements TabLayout.OnTabSelectedListener {

    final RankingActivity activity;

    RankingTabSelectedListener(RankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs and pages must share one order, because the index passes across unchanged.
        activity.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {}

    @Override
    public void onTabReselected(TabLayout.Tab tab) {}
}
