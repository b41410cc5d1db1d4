package com.zalbevia.student.activity.book;

import android.view.View;

/**
 * Retries the current topic's lesson with 0 as the second argument; throws if the type, mode or
 * topic is null.
 */
class HorizontalReadLessonRetryListener implements View.OnClickListener {
    final HorizontalReadActivity activity;

    HorizontalReadLessonRetryListener(HorizontalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareLessonToTimeline(activity.homeworkManager.getCurrentTopic().lessonId, 0, activity.homework.curTypeAndMode.mode.byteValue(), activity.homework.curTypeAndMode.type.byteValue());
    }
}
