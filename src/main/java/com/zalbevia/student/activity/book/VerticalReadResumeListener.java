/*
 * Opens the current question on click, unless auto-play audio is running, in which case nothing
 * happens.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

class VerticalReadResumeListener implements View.OnClickListener {
    final VerticalReadActivity activity;

    VerticalReadResumeListener(VerticalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.audioPlaying) {
            activity.openQuestion();
        }
    }
}
