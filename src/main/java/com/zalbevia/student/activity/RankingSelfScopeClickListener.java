package com.zalbevia.student.activity;

import android.view.View;

import com.zalbevia.student.response.vo.RankingTag;

/**
 * The "班级" tab: switches the four boards to the class scope (1) and rebuilds the pages, which
 * come back at the page last seen in that scope.
 */
class RankingSelfScopeClickListener implements View.OnClickListener {

    final RankingActivity activity;

    RankingSelfScopeClickListener(RankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedScope == 1) {
            return;
        }
        activity.selectedScope = 1;
        activity.classTab.setSelected(true);
        activity.schoolTab.setSelected(false);
        for (RankingTag tag : activity.tags) {
            tag.scope = 1;
        }
        activity.refreshPager();
    }
}
