package com.zalbevia.student.activity.hw;

import android.view.View;

/**
 * Audio control of a rejected homework: downloads and plays the teacher's reject audio.
 */
class CoverRejectAudioClickListener implements View.OnClickListener {

    final HwCoverActivity activity;

    CoverRejectAudioClickListener(final HwCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playRejectAudio();
    }
}// end of class
