/*
 * Timer task that drives song progress on each tick. It posts the time text and the lyric scroll
 * to their handlers, moves the seek bar and advances positionMs by 500.
 */
package com.zalbevia.student.activity.book;

import android.os.Handler;

import java.util.TimerTask;

class SongProgressTimerTask extends TimerTask {
    final SongActivity activity;
    final Handler progressHandler;
    final Handler uiHandler;
    final Handler timerHandler;

    SongProgressTimerTask(SongActivity activity, Handler progressHandler, Handler uiHandler, Handler timerHandler) {
        this.activity = activity;
        this.progressHandler = progressHandler;
        this.uiHandler = uiHandler;
        this.timerHandler = timerHandler;
    }

    @Override
    public void run() {
        progressHandler.postDelayed(new SongProgressTextRunnable(this), 0);

        // Once progress exceeds duration, the ticker stops and the UI reset is posted.
        if (activity.positionMs > activity.durationMs) {
            activity.stopEvaluator();
            uiHandler.post(new SongProgressCompleteRunnable(this));
        }

        timerHandler.post(new SongProgressRefreshRunnable(this));
        activity.seekBar.setProgress(activity.positionMs);
        // The position grows by a fixed 500 per tick, whatever the real playback time. From 0,
        // four ticks set the bar to 0, 500, 1000 and 1500 and leave positionMs at 2000.
        activity.positionMs += 500;
    }
}
