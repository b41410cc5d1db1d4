package com.zalbevia.student.activity.hw;

import android.view.View;

/**
 * Shares the homework to the WeChat timeline, by the backup student homework's id.
 */
class CoverShareTimelineClickListener implements View.OnClickListener {

    final HwCoverActivity activity;

    CoverShareTimelineClickListener(final HwCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareHomeworkToTimeline(activity.homeworkManager.getBackupStudentHomework().id);
    }
}// end of class
