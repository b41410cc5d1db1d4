package com.zalbevia.student.activity;

import android.view.View;

/**
 * The "提交" button: pauses playback, then submits the dubbing as the homework's answer.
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
            activity.videoPlayButton.setSelected(false);
        }

        activity.backBlocked = true;

        activity.submitHomework();
    }

}
