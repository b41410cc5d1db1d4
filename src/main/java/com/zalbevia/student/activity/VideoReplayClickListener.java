package com.zalbevia.student.activity;

import android.view.View;

/**
 * Pauses any current playback, then reloads the video from the start.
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
            activity.playButton2.setSelected(false);
        }

        // Set before reloading so back presses are blocked during the reload.
        activity.backBlocked = true;

        activity.reloadVideo();
    }

}
