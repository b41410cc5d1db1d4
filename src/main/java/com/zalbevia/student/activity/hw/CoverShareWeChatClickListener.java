package com.zalbevia.student.activity.hw;

import android.view.View;

/**
 * Shares the homework to a WeChat friend, by the backup student homework's id.
 */
class CoverShareWeChatClickListener implements View.OnClickListener {

    final HwCoverActivity activity;

    CoverShareWeChatClickListener(final HwCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareHomeworkToWeChat(activity.homeworkManager.getBackupStudentHomework().id);
    }
}// end of class
