package com.zalbevia.student.activity;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Ticks on the ad screen's timer thread and hands each tick to the main thread, where
 * SplashCheckRunnable leaves the ad once its time is up.
 */
class AdTimerTask extends TimerTask {

    final AdActivity activity;
    final Handler handler;

    AdTimerTask(AdActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.post(new SplashCheckRunnable(this));
    }
}
