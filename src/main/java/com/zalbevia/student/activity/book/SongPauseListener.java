package com.zalbevia.student.activity.book;

import android.view.View;

/**
 * The header share button: shows the share panel.
 */
class SongPauseListener implements View.OnClickListener {
    final SongActivity activity;

    SongPauseListener(SongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showShareView();
    }
}
