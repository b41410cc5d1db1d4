/*
 * Updates the SMS button on each countdown tick, showing the seconds left and keeping it
 * unclickable until the window ends.
 */
package com.zalbevia.student.activity;

class CountdownRunnable implements Runnable {


    final LoginCountdownTimerTask parent;


    CountdownRunnable(LoginCountdownTimerTask parent) {
        this.parent = parent;
    }


    @Override
    public void run() {
        if (parent.activity.lastSendTime == null) {
            parent.activity.lastSendTime = System.currentTimeMillis();
        }
        // Whole seconds since the send, e.g. 12.7 s elapsed gives 12 and the label shows
        // COUNTDOWN_SECONDS minus 12; because the test is <=, the label reaches 0s before the else
        // branch clears lastSendTime for the next send.
        long offset = (System.currentTimeMillis() - parent.activity.lastSendTime) / 1000;
        if (offset <= LoginActivity.COUNTDOWN_SECONDS) {
            parent.activity.smsButton.setText(Long.toString(LoginActivity.COUNTDOWN_SECONDS - offset) + "s");
            parent.activity.smsButton.setClickable(false);
        } else {
            parent.activity.lastSendTime = null;
            parent.activity.stopCountdown();
            parent.activity.smsButton.setText("重新获取");
            parent.activity.smsButton.setClickable(true);
        }
    }


}
