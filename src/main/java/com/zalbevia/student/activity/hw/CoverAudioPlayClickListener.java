package com.zalbevia.student.activity.hw;

import android.view.View;

import com.zalbevia.student.R;

/**
 * Starts the play animation, then downloads and plays the teacher's comment audio.
 */
class CoverAudioPlayClickListener implements View.OnClickListener {

    final HwCoverActivity activity;

    CoverAudioPlayClickListener(final HwCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.animationHelper.startFrameAnimation(activity.audioImage, R.drawable.ic_audio_bluebtn, R.drawable.btn_blue_play_anim);
        activity.playCommentAudio();
    }
}// end of class
