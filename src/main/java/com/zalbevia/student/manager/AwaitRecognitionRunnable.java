package com.zalbevia.student.manager;

import android.os.Handler;

import java.util.concurrent.Semaphore;

/**
 * Waits off the main thread for one permit per answer upload, then hands off to the step that
 * completes the homework, on the handler's thread.
 */
class AwaitRecognitionRunnable implements Runnable {
    final HomeworkManager owner;
    final int count;
    final Semaphore semaphore;
    final Handler handler;
    final HomeworkManager.LoadCallback callback;
    final StudentApi api;

    AwaitRecognitionRunnable(HomeworkManager owner, int count, Semaphore semaphore, Handler handler, HomeworkManager.LoadCallback callback, StudentApi api) {
        this.owner = owner;
        this.count = count;
        this.semaphore = semaphore;
        this.handler = handler;
        this.callback = callback;
        this.api = api;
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
        handler.post(new CompleteHomeworkRunnable(this));
    }
}
