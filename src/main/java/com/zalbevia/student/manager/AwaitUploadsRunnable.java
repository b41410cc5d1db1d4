/*
 * Waits on a background thread for every answer upload to release its permit, then posts
 * FinishEvaluationRunnable to the handler. That step reads the session's failed flag and may call
 * the uploader to finish the evaluation, which is why the API object is carried here.
 */
package com.zalbevia.student.manager;

import android.os.Handler;

import java.util.concurrent.Semaphore;

class AwaitUploadsRunnable implements Runnable {
    final ExamSessionManager session;
    /**
     * Count of uploads started by uploadAnswers; it must match the permits released, or acquire
     * blocks with no end.
     */
    final int count;
    final Semaphore semaphore;
    final Handler handler;
    final HomeworkManager.LoadCallback callback;
    final StudentApi uploader;

    AwaitUploadsRunnable(ExamSessionManager session, int count, Semaphore semaphore, Handler handler, HomeworkManager.LoadCallback callback, StudentApi uploader) {
        this.session = session;
        this.count = count;
        this.semaphore = semaphore;
        this.handler = handler;
        this.callback = callback;
        this.uploader = uploader;
    }

    @Override
    public void run() {
        // Block until every upload has released one permit, then finish on the handler's thread
        for (int i = 0; i < this.count; i++) {
            try {
                semaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        handler.post(new FinishEvaluationRunnable(this));
    }
}
