package com.zalbevia.student.activity;

import java.util.TimerTask;

/**
 * Ticks once a second while the screen is shown and hands each tick to the main thread, where
 * RegOrForgetCountdownRunnable updates the resend button.
 */
class RegOrForgetCountdownTask extends TimerTask {

    final RegOrForgetPwdActivity activity;

    RegOrForgetCountdownTask(RegOrForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.post(new RegOrForgetCountdownRunnable(this));
    }
}
