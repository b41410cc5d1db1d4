/*
 * Each press on the video toggles the controls between shown and hidden; the hide timer starts
 * only while the player is playing.
 */
package com.zalbevia.student.activity;

import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements View.OnTouchListener {

    final VideoActivity activity;

    VideoTouchListener(VideoActivity activityIn) {
        activity = activityIn;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Reset on every event of the touch, so touching restarts the auto-hide count.
        activity.savedPosition = 0;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.progressEnabled = !activity.progressEnabled;
            if (activity.progressEnabled) {
                if (activity.player != null && activity.player.getMediaPlayer().isPlaying())
                    activity.startHideTimer();
                activity.showControls();
            } else {
                activity.hideControls();
            }
        }
        // Returning true consumes each event, so the rest of the touch keeps arriving here.
        return true;
    }

}
