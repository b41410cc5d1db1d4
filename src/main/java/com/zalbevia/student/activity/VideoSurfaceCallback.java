/*
 * Ties the player's life to the video surface: a new surface prepares the player with the
 * activity's autoPlay flag, and a destroyed one releases it.
 */
package com.zalbevia.student.activity;

import android.util.Log;
import android.view.SurfaceHolder;

class VideoSurfaceCallback implements SurfaceHolder.Callback {

    final VideoActivity activity;

    VideoSurfaceCallback(VideoActivity activityIn) {
        activity = activityIn;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("VideoActivity", "EventVideo view surface create");
        activity.preparePlayer(activity.autoPlay);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("VideoActivity", "EventVideo view surface destroy");
        activity.releasePlayer();
        // Both timers stop with the player, so neither keeps posting work for a released player.
        activity.stopHideTimer();
        activity.stopProgressTimer();
    }

}
