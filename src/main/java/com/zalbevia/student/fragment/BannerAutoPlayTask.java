package com.zalbevia.student.fragment;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Ticks on the Timer's thread and moves the banner one page on the main thread.
 */
class BannerAutoPlayTask extends TimerTask {
    final BookHomeFragment fragment;

    final Handler handler;

    BannerAutoPlayTask(BookHomeFragment fragment, Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.post(new BannerAdvanceRunnable(fragment));
    }
}
