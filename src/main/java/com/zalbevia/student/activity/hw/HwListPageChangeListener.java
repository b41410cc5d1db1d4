/*
 * Keeps the list screen's two tabs in step with its pager. Selecting page 1 selects the right tab;
 * any other page selects the left tab.
 */
package com.zalbevia.student.activity.hw;

import android.support.v4.view.ViewPager;

class HwListPageChangeListener implements ViewPager.OnPageChangeListener
{
    final HwListActivity activity;

    HwListPageChangeListener(HwListActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Only position 1 counts as the right tab, so 0 or any other index takes the left-tab
        // branch.
        if (position == 1) {
            activity.leftTab.setSelected(false);
            activity.rightTab.setSelected(true);
            // The pager is set to the page it just reported, so this call asks for the item that
            // is already current.
            activity.viewPager.setCurrentItem(1);
        }
        else {
            activity.leftTab.setSelected(true);
            activity.rightTab.setSelected(false);
            activity.viewPager.setCurrentItem(0);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
