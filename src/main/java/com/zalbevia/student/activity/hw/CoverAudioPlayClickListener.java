package com.zalbevia.student.activity.hw;

import android.view.View;

import com.zalbevia.student.R;

/**
 * Starts the play animation, then reloads the homework.
 */
class CoverAudioPlayClickListener implements View.OnClickListener {

    final HwCoverActivity activity;

    CoverAudioPlayClickListener(final HwCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.animationHelper.startFrameAnimation(activity.audioImage, R.drawable.ic_audio_bluebtn, R.drawable.btn_blue_play_anim);
        activity.reloadHomework();
    }
}// end of class
