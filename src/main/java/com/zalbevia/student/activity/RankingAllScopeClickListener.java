package com.zalbevia.student.activity;

import android.view.View;

import com.zalbevia.student.response.vo.RankingTag;

/**
 * The "学校" tab: switches the four boards to the school scope (2) and rebuilds the pages, which
 * come back at the page last seen in that scope.
 */
class RankingAllScopeClickListener implements View.OnClickListener {

    final RankingActivity activity;

    RankingAllScopeClickListener(RankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedScope == 2) {
            return;
        }
        activity.selectedScope = 2;
        activity.schoolTab.setSelected(true);
        activity.classTab.setSelected(false);
        for (RankingTag tag : activity.tags) {
            tag.scope = 2;
        }
        activity.refreshPager();
    }
}
