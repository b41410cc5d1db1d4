package com.zalbevia.student.activity.book;

import android.view.View;

/**
 * Shares the current topic's lesson to the WeChat timeline, with no topic id (0) and the
 * homework's current mode and type; throws if the type, mode or topic is null.
 */
class HorizontalReadShareTimelineClickListener implements View.OnClickListener {
    final HorizontalReadActivity activity;

    HorizontalReadShareTimelineClickListener(HorizontalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareLessonToTimeline(activity.homeworkManager.getCurrentTopic().lessonId, 0, activity.homework.curTypeAndMode.mode.byteValue(), activity.homework.curTypeAndMode.type.byteValue());
    }
}
