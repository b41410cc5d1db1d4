/*
 * Timer tick for the recording. TimerTask runs on the timer's own thread, so each tick posts a
 * RecordTimerUpdateRunnable to the handler, and the duration text is updated there.
 */
package com.zalbevia.student.activity.hw;

import android.os.Handler;

import java.util.TimerTask;

class RecordTimerTask extends TimerTask
{
    final HwRecordVideoActivity activity;
    final Handler handler;

    RecordTimerTask(HwRecordVideoActivity activity, Handler handler) {

        this.activity = activity;
        this.handler = handler;

    }

    @Override
    public void run() {

        handler.post(new RecordTimerUpdateRunnable(this));

    }
}
