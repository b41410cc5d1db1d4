/*
 * Shows the share view only while audio is not playing; clicks during auto-play are ignored.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

class VerticalReadPauseListener implements View.OnClickListener {
    final VerticalReadActivity activity;

    VerticalReadPauseListener(VerticalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.audioPlaying) {
            activity.showShareView();
        }
    }
}
