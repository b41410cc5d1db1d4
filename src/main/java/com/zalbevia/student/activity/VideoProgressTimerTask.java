/*
 * Advances playPosition by 500 per run on the timer thread, posting a stop once it passes the
 * duration and a progress refresh while a player exists.
 */
package com.zalbevia.student.activity;

import android.os.Handler;

import java.util.TimerTask;

class VideoProgressTimerTask extends TimerTask {

    final VideoActivity activity;
    final Handler stopHandler, updateHandler;

    VideoProgressTimerTask(VideoActivity activityIn, Handler stopHandlerIn, Handler updateHandlerIn) {
        activity = activityIn;
        stopHandler = stopHandlerIn;
        updateHandler = updateHandlerIn;
    }

    public void run() {
        activity.playPosition += 500;
        // Example: duration 10000 and position 9800 become 10300, so the timer stops and playback
        // pauses.
        if (activity.playPosition > activity.duration) {
            // 视频播放完该队列停止，重置timer
            activity.stopProgressTimer();
            stopHandler.post(new VideoStopRunnable(this));
        }
        if (activity.player != null) {
            updateHandler.post(new VideoProgressUpdateRunnable(this));
        }
    }

}
