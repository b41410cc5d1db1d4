/*
 * Runs on its own thread after the media downloads start, waiting for one semaphore permit per
 * download. It then posts a FinishPrefetchRunnable to the handler, so the caller's callback runs
 * on the handler's thread and not on this blocking one.
 */
package com.zalbevia.student.manager;

import android.os.Handler;

import java.util.concurrent.Semaphore;

class AwaitDownloadsRunnable implements Runnable {
    final ExamSessionManager session;
    /**
     * Number of downloads started; with a count of 0 the loop is skipped and completion is posted
     * at once.
     */
    final int count;
    final Semaphore semaphore;
    final Handler handler;
    final HomeworkManager.LoadCallback callback;

    AwaitDownloadsRunnable(ExamSessionManager session, int count, Semaphore semaphore, Handler handler, HomeworkManager.LoadCallback callback) {
        this.session = session;
        this.count = count;
        this.semaphore = semaphore;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Block until every download has released one permit, then report on the handler's thread
        for (int i = 0; i < this.count; i++) {
            try {
                semaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        handler.post(new FinishPrefetchRunnable(this));
    }
}
