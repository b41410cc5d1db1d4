/*
 * Right tab click: selects the right tab, clears the left one and smoothly scrolls the list pager
 * to page 1.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

class HwListTabTwoClickListener implements View.OnClickListener
{
    final HwListActivity activity;

    HwListTabTwoClickListener(HwListActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        activity.leftTab.setSelected(false);
        activity.rightTab.setSelected(true);
        activity.viewPager.setCurrentItem(1, true);

    }
}
