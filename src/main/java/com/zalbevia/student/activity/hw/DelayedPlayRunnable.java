/*
 * Runnable that schedules DelayedPlayInnerRunnable on the stored handler 50 ms later, so the
 * current question's audio starts after a short delay.
 */
package com.zalbevia.student.activity.hw;

import android.os.Handler;

class DelayedPlayRunnable implements Runnable {

    final HwContentActivity activity;
    final Handler handler;

    DelayedPlayRunnable(final HwContentActivity activity, final Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.postDelayed(new DelayedPlayInnerRunnable(this), 50L);
    }
}// end of class
