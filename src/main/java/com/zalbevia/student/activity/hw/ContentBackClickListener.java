/*
 * Click handler that leaves the homework content screen by stopping the activity's audio player
 * first, then finishing the activity.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

class ContentBackClickListener implements View.OnClickListener {

    final HwContentActivity activity;

    ContentBackClickListener(final HwContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.audioPlayer.stopPlayback();
        activity.finish();
    }
}// end of class
