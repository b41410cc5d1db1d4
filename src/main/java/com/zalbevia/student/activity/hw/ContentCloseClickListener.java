/*
 * Click handler with the same effect as the back handler: it stops the content activity's audio
 * playback, then finishes that activity.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

class ContentCloseClickListener implements View.OnClickListener {

    final HwContentActivity activity;

    ContentCloseClickListener(final HwContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.audioPlayer.stopPlayback();
        activity.finish();
    }
}// end of class
