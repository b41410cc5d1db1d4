package com.zalbevia.student.activity;

import android.view.View;

/**
 * The "保存" button: pauses playback, then saves the dubbing as a new exercise of its own.
 */
class VideoReplayClickListener implements View.OnClickListener {

    final VideoActivity activity;

    VideoReplayClickListener(VideoActivity activityIn) {
        activity = activityIn;
    }

    @Override
    public void onClick(View v) {
        // The player may be null before the surface is created or after it is released.
        if (activity.player != null) {
            activity.pausePlayback();
            activity.videoPlayButton.setSelected(false);
        }

        // Set before saving so back presses are blocked while it uploads.
        activity.backBlocked = true;

        activity.createExercise();
    }

}
