package com.zalbevia.student.activity.hw;

import android.view.View;

/**
 * Requests homework status using the backup student homework's id.
 */
class CoverDetailClickListener implements View.OnClickListener {

    final HwCoverActivity activity;

    CoverDetailClickListener(final HwCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareHomeworkToTimeline(activity.homeworkManager.getBackupStudentHomework().id);
    }
}// end of class
