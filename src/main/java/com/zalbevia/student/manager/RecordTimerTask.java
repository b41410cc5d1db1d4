/*
 * Timer tick that runs on the Timer's background thread and only posts a RecordTimeUpdater to the
 * handler, so the counter and TextView change on the handler's thread.
 */
package com.zalbevia.student.manager;

import android.os.Handler;
import android.widget.TextView;

import java.util.TimerTask;

class RecordTimerTask extends TimerTask {

    final SpeechEvaluatorManager owner;
    final Handler handler;
    final TextView textView;

    RecordTimerTask(SpeechEvaluatorManager owner, Handler handler, TextView textView) {
        this.owner = owner;
        this.handler = handler;
        this.textView = textView;
    }

    @Override
    public void run() {
        handler.post(new RecordTimeUpdater(this));
    }
}
