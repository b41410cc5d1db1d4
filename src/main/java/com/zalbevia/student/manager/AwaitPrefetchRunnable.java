package com.zalbevia.student.manager;

import android.os.Handler;

import java.util.concurrent.Semaphore;

/**
 * Waits off the main thread for one permit per media download of prefetchMedia, then reports on
 * the handler's thread.
 */
class AwaitPrefetchRunnable implements Runnable {
    final HomeworkManager owner;
    final int count;
    final Semaphore semaphore;
    final Handler handler;
    final HomeworkManager.LoadCallback callback;

    AwaitPrefetchRunnable(HomeworkManager owner, int count, Semaphore semaphore, Handler handler, HomeworkManager.LoadCallback callback) {
        this.owner = owner;
        this.count = count;
        this.semaphore = semaphore;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        for (int i = 0; i < this.count; i++) {
            try {
                semaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // With zero URLs it posts at once.
        handler.post(new PrefetchDoneRunnable(this));
    }
}
