/*
 * Click handler that starts the blue play animation and plays the homework's description audio.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

import com.zalbevia.student.R;

class CoverPlayClickListener implements View.OnClickListener {

    final HwCoverActivity activity;

    CoverPlayClickListener(final HwCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.animationHelper.startFrameAnimation(activity.audioImage, R.drawable.ic_audio_bluebtn, R.drawable.btn_blue_play_anim);
        // Plays straight from the local path mapped from audioDescData.mediaUrl; nothing is
        // downloaded in this handler.
        activity.audioPlayer.play(activity.homeworkManager.toLocalPath(activity.homework.audioDescData.mediaUrl));
    }
}// end of class
