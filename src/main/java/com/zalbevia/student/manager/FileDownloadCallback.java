/*
 * Download callback for one page of a HomeworkManager load, sharing a semaphore and state with
 * that owner. Completion and error each release one permit, so a thread waiting on the semaphore
 * can count finished pages. An error also sets the owner's completed flag and adds the exception
 * to its error list, and progress is passed on with this page's index.
 */
package com.zalbevia.student.manager;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.DownloadCallback;

import java.io.File;
import java.util.concurrent.Semaphore;

class FileDownloadCallback implements DownloadCallback {
    final HomeworkManager owner;
    final Semaphore semaphore;
    final int pageIndex;
    final HomeworkManager.LoadCallback listener;

    FileDownloadCallback(HomeworkManager owner, Semaphore semaphore, int pageIndex, HomeworkManager.LoadCallback listener){
        this.owner = owner;
        this.semaphore = semaphore;
        this.pageIndex = pageIndex;
        this.listener = listener;
    }

    @Override
    public void onComplete(File filePath) {
        semaphore.release();
    }

    @Override
    public void onError(BaseException e, Throwable httpError) {
        owner.completed = true;
        semaphore.release();
        owner.errors.add(e);
    }

    @Override
    public void onProgress(float progress) {
        owner.updateProgress(pageIndex, progress, listener);
    }
}
