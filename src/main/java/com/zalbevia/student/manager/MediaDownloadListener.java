/*
 * Tracks one file download started by prefetchMedia. Progress goes to the session's slot at this
 * index, and completion or error releases one permit on the shared semaphore counted by the
 * download waiter. An error also marks the session failed and adds the error to the session's
 * list.
 */
package com.zalbevia.student.manager;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.DownloadCallback;

import java.io.File;
import java.util.concurrent.Semaphore;

class MediaDownloadListener implements DownloadCallback {
    final ExamSessionManager session;
    final Semaphore semaphore;
    final int index;
    final HomeworkManager.LoadCallback callback;

    MediaDownloadListener(ExamSessionManager session, Semaphore semaphore, int index, HomeworkManager.LoadCallback callback) {
        this.session = session;
        this.semaphore = semaphore;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void onComplete(File result) {
        semaphore.release();
    }

    @Override
    public void onError(BaseException error, Throwable throwable) {
        session.failed = true;
        semaphore.release();
        session.errors.add(error);
    }

    @Override
    public void onProgress(float p) {
        session.updateProgress(index, p, callback);
    }
}
