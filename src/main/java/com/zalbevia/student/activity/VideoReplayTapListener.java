package com.zalbevia.student.activity;

import android.view.View;

/**
 * Same pause-then-reload sequence as the replay button, for a different view.
 */
class VideoReplayTapListener implements View.OnClickListener {

    final VideoActivity activity;

    VideoReplayTapListener(VideoActivity activityIn) {
        activity = activityIn;
    }

    @Override
    public void onClick(View v) {
        // The player can be null when no surface exists.
        if (activity.player != null) {
            activity.pausePlayback();
            activity.playButton2.setSelected(false);
        }

        activity.backBlocked = true;

        activity.reloadVideo();
    }

}
