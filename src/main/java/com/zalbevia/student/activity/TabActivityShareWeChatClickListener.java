package com.zalbevia.student.activity;

import android.view.View;

/**
 * Shares the homework to a WeChat friend; the menu closes when WeChat reports success.
 */
class TabActivityShareWeChatClickListener implements View.OnClickListener {

    final TabActivity activity;
    final int homeworkId;

    TabActivityShareWeChatClickListener(TabActivity activity, int homeworkId) {
        this.activity = activity;
        this.homeworkId = homeworkId;
    }

    @Override
    public void onClick(View view) {
        activity.shareHomeworkToWeChat(homeworkId);
    }
}
