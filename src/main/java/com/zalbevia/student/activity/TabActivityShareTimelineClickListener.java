package com.zalbevia.student.activity;

import android.view.View;

/**
 * Shares the homework to the WeChat timeline; the menu closes when WeChat reports success.
 */
class TabActivityShareTimelineClickListener implements View.OnClickListener {

    final TabActivity activity;
    final int homeworkId;

    TabActivityShareTimelineClickListener(TabActivity activity, int homeworkId) {
        this.activity = activity;
        this.homeworkId = homeworkId;
    }

    @Override
    public void onClick(View view) {
        activity.shareHomeworkToTimeline(homeworkId);
    }
}
