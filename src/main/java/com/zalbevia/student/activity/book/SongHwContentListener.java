package com.zalbevia.student.activity.book;

import android.view.View;

import com.zalbevia.student.activity.hw.HwContentActivity;

/**
 * Stops the song, then opens the homework (the dubbing practice) in the do-homework mode.
 */
class SongHwContentListener implements View.OnClickListener {
    final SongActivity activity;

    SongHwContentListener(SongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stopMedia();
        activity.homework.curTypeAndMode = activity.gotoMode;
        // Cleared so no goto mode overrides the start.
        activity.homework.gotoModeTypeAndMode = null;
        HwContentActivity.start(v.getContext(), activity.homework);
    }
}
