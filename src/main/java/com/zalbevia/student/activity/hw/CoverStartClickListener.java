package com.zalbevia.student.activity.hw;

import android.view.View;

/**
 * Requests homework info using the backup student homework's id.
 */
class CoverStartClickListener implements View.OnClickListener {

    final HwCoverActivity activity;

    CoverStartClickListener(final HwCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareHomeworkToWeChat(activity.homeworkManager.getBackupStudentHomework().id);
    }
}// end of class
