package com.zalbevia.student.activity;

import android.view.View;

/**
 * Switches to the tapped tab, whose index the tab view carries as its tag.
 */
class TabActivityTabClickListener implements View.OnClickListener {

    final TabActivity activity;

    TabActivityTabClickListener(TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int index = (Integer) view.getTag();
        if (index != activity.currentTab) {
            activity.selectTab(activity.currentTab, false);
            activity.currentTab = index;
            activity.selectTab(index, true);
        }
    }
}
