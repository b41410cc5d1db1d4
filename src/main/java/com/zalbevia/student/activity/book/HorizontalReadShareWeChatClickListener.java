package com.zalbevia.student.activity.book;

import android.view.View;

/**
 * Shares the current topic's lesson to a WeChat friend, with no topic id (0) and the homework's
 * current mode and type narrowed to bytes.
 */
class HorizontalReadShareWeChatClickListener implements View.OnClickListener {
    final HorizontalReadActivity activity;

    HorizontalReadShareWeChatClickListener(HorizontalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Throws if curTypeAndMode, its mode or type, or the current topic is null.
        activity.shareLessonToWeChat(activity.homeworkManager.getCurrentTopic().lessonId, 0, activity.homework.curTypeAndMode.mode.byteValue(), activity.homework.curTypeAndMode.type.byteValue());
    }
}
