package com.zalbevia.student.activity.book;

import android.view.View;

/**
 * Shares the lesson to the WeChat timeline: its share info is asked for the current topic with
 * the current mode and type.
 */
class SongShareTimelineClickListener implements View.OnClickListener {
    final SongActivity activity;

    SongShareTimelineClickListener(SongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareLessonToTimeline(activity.homeworkManager.getCurrentTopic().lessonId, activity.homeworkManager.getCurrentTopic().id, activity.homework.curTypeAndMode.mode.byteValue(), activity.homework.curTypeAndMode.type.byteValue());
    }
}
