/*
 * Close button for the horizontal reader: it stops any audio before finishing the activity.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

class HorizontalReadCloseListener implements View.OnClickListener {
    final HorizontalReadActivity activity;

    HorizontalReadCloseListener(HorizontalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.audioPlayer.stopPlayback();
        activity.finish();
    }
}
