/*
 * TimerTask that posts one CountdownTick to the handler per run, so the countdown and view changes
 * run on the handler's thread. period is the total used to turn the time left into a percentage.
 */
package com.zalbevia.student.activity.eval;

import android.os.Handler;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

    final EvalActivity activity;
    final Handler handler;
    final int period;

    CountdownTask(EvalActivity activity, Handler handler, int period) {
        this.activity = activity;
        this.handler = handler;
        this.period = period;
    }

    @Override
    public void run() {
        handler.post(new CountdownTick(this));
    }
}
