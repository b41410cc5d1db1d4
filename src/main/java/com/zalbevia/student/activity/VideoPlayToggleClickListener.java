/*
 * Toggles play and pause from the play button's selected state, starting or stopping the
 * controls-hide timer along with it.
 */
package com.zalbevia.student.activity;

import android.view.View;

class VideoPlayToggleClickListener implements View.OnClickListener {

    final VideoActivity activity;

    VideoPlayToggleClickListener(VideoActivity activityIn) {
        activity = activityIn;
    }

    @Override
    public void onClick(View v) {
        // Zeroed so the controls-hide count starts over.
        activity.savedPosition = 0;
        activity.videoPlayButton.setSelected(!activity.videoPlayButton.isSelected());
        if (activity.videoPlayButton.isSelected()) {
            // A finished video restarts: with duration 60000 and playPosition 60500 it seeks to 0.
            if (activity.playPosition >= activity.duration)
                activity.playPosition = 0;
            activity.seekTo(activity.playPosition);
            activity.startHideTimer();
        } else {
            activity.stopHideTimer();
            activity.pausePlayback();
        }
    }

}
