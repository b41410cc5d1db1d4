package com.zalbevia.student.activity.book;

import android.view.View;

/**
 * Retries using the current topic's lesson and id with the current mode and type as bytes.
 */
class SongRetryListener implements View.OnClickListener {
    final SongActivity activity;

    SongRetryListener(SongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.retryLesson(activity.reader.getCurrentTopic().lessonId, activity.reader.getCurrentTopic().id, activity.homework.curTypeAndMode.mode.byteValue(), activity.homework.curTypeAndMode.type.byteValue());
    }
}
