/*
 * Left tab click: selects the left tab, clears the right one and smoothly scrolls the list pager
 * to page 0.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

class HwListTabOneClickListener implements View.OnClickListener
{
    final HwListActivity activity;

    HwListTabOneClickListener(HwListActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        activity.leftTab.setSelected(true);
        activity.rightTab.setSelected(false);
        activity.viewPager.setCurrentItem(0, true);

    }
}
