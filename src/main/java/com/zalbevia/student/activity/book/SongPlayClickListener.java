package com.zalbevia.student.activity.book;

import android.view.View;

/**
 * The back button: leaves landscape, or stops the song and closes the screen.
 */
class SongPlayClickListener implements View.OnClickListener {
    final SongActivity activity;

    SongPlayClickListener(SongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBack();
    }
}
