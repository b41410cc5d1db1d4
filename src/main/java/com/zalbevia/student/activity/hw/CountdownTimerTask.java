/*
 * TimerTask that does no UI work on the timer's thread; each run only posts a
 * CountdownTickRunnable to the handler, which reads this task's fields.
 */
package com.zalbevia.student.activity.hw;

import android.os.Handler;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {

    final HwContentActivity activity;
    final Handler handler;
    /**
     * Wall-clock start in milliseconds, subtracted from System.currentTimeMillis on each tick.
     */
    final long startTime;
    /**
     * Elapsed-time limit in milliseconds; null means no time-limit stop.
     */
    final Integer timeLimit;

    CountdownTimerTask(final HwContentActivity activity, final Handler handler, final long startTime, final Integer timeLimit) {
        this.activity = activity;
        this.handler = handler;
        this.startTime = startTime;
        this.timeLimit = timeLimit;
    }

    @Override
    public void run() {
        handler.post(new CountdownTickRunnable(this));
    }
}// end of class
