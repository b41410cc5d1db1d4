package com.zalbevia.student.activity.book;

import android.view.View;

import com.zalbevia.student.activity.hw.HwContentActivity;

/**
 * Prepares the homework, then opens it from the initial type and mode.
 */
class SongHwContentListener implements View.OnClickListener {
    final SongActivity activity;

    SongHwContentListener(SongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.prepareHomework();
        activity.homework.curTypeAndMode = activity.initialTypeAndMode;
        // Cleared so no goto mode overrides the start.
        activity.homework.gotoModeTypeAndMode = null;
        HwContentActivity.start(v.getContext(), activity.homework);
    }
}
