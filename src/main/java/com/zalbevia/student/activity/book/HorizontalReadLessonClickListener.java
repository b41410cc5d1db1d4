package com.zalbevia.student.activity.book;

import android.view.View;

/**
 * Opens the current topic's lesson with 0 as the second argument and the homework's current mode
 * and type narrowed to bytes.
 */
class HorizontalReadLessonClickListener implements View.OnClickListener {
    final HorizontalReadActivity activity;

    HorizontalReadLessonClickListener(HorizontalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Throws if curTypeAndMode, its mode or type, or the current topic is null.
        activity.shareLessonToWeChat(activity.homeworkManager.getCurrentTopic().lessonId, 0, activity.homework.curTypeAndMode.mode.byteValue(), activity.homework.curTypeAndMode.type.byteValue());
    }
}
