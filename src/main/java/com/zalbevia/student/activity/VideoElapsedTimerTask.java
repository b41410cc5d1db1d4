/*
 * Adds 500 to savedPosition on each run and asks the handler to hide the controls once the count
 * exceeds 5000.
 */
package com.zalbevia.student.activity;

import android.os.Handler;

import java.util.TimerTask;

class VideoElapsedTimerTask extends TimerTask {

    final VideoActivity activity;
    final Handler handler;

    VideoElapsedTimerTask(VideoActivity activityIn, Handler handlerIn) {
        activity = activityIn;
        handler = handlerIn;
    }

    public void run() {
        activity.savedPosition += 500;
        // From 0: run 10 gives 5000 and posts nothing; run 11 gives 5500 and posts, as does every
        // later run.
        if (activity.savedPosition > 5000)
            handler.post(new VideoControlsHideRunnable(this));
    }

}
