package com.zalbevia.student.activity;

/**
 * Shows the seconds left before the SMS code may be sent again (60 s after the last send), then
 * frees the resend button. Until a code has been sent it leaves the button alone.
 */
class RegOrForgetCountdownRunnable implements Runnable {

    final RegOrForgetCountdownTask task;

    RegOrForgetCountdownRunnable(RegOrForgetCountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        RegOrForgetPwdActivity activity = task.activity;
        if (activity.sendTime == null) {
            return;
        }
        // Whole seconds since the send: 12,900 ms gives 12, so the button shows "48s".
        long offset = (System.currentTimeMillis() - activity.sendTime) / 1000;
        if (offset <= RegOrForgetPwdActivity.COUNTDOWN_SECONDS) {
            activity.resendButton.setText((RegOrForgetPwdActivity.COUNTDOWN_SECONDS - offset) + "s");
            activity.resendButton.setEnabled(false);
        } else {
            activity.sendTime = null;
            activity.resendButton.setText("重新获取");
            activity.resendButton.setEnabled(true);
        }
    }
}
