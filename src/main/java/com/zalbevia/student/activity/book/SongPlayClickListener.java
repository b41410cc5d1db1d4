package com.zalbevia.student.activity.book;

import android.view.View;

/**
 * Shows the lesson list.
 */
class SongPlayClickListener implements View.OnClickListener {
    final SongActivity activity;

    SongPlayClickListener(SongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLessonList();
    }
}
