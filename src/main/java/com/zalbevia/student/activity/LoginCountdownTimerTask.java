package com.zalbevia.student.activity;

import java.util.TimerTask;

/**
 * Ticks once a second on the countdown timer's thread and hands each tick to the main thread,
 * where CountdownRunnable updates the SMS button.
 */
class LoginCountdownTimerTask extends TimerTask {

    final LoginActivity activity;

    LoginCountdownTimerTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.post(new CountdownRunnable(this));
    }
}
