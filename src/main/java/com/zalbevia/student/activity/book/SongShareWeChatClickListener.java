package com.zalbevia.student.activity.book;

import android.view.View;

/**
 * Shares the lesson to a WeChat friend: its share info is asked for the current topic with the
 * current mode and type.
 */
class SongShareWeChatClickListener implements View.OnClickListener {
    final SongActivity activity;

    SongShareWeChatClickListener(SongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareLessonToWeChat(activity.homeworkManager.getCurrentTopic().lessonId, activity.homeworkManager.getCurrentTopic().id, activity.homework.curTypeAndMode.mode.byteValue(), activity.homework.curTypeAndMode.type.byteValue());
    }
}
