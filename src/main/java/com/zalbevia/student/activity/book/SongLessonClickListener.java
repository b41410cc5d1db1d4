package com.zalbevia.student.activity.book;

import android.view.View;

/**
 * Opens the lesson for the current topic id with the current mode and type as bytes.
 */
class SongLessonClickListener implements View.OnClickListener {
    final SongActivity activity;

    SongLessonClickListener(SongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openLesson(activity.reader.getCurrentTopic().lessonId, activity.reader.getCurrentTopic().id, activity.homework.curTypeAndMode.mode.byteValue(), activity.homework.curTypeAndMode.type.byteValue());
    }
}
