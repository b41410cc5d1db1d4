package com.zalbevia.student.manager;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.DownloadCallback;

import java.io.File;

/**
 * Ends a single teacher-audio download (comment or reject audio): frees the manager for the next
 * load and reports the outcome, with the error when it failed.
 */
class DownloadAudioCallback implements DownloadCallback {
    final HomeworkManager owner;
    final HomeworkManager.LoadCallback listener;

    DownloadAudioCallback(HomeworkManager owner, HomeworkManager.LoadCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onProgress(float progress) {
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    @Override
    public void onComplete(File file) {
        owner.loading = false;
        if (listener != null) {
            listener.onComplete(true, owner.errors);
        }
    }

    @Override
    public void onError(BaseException exception, Throwable throwable) {
        owner.loading = false;
        owner.errors.add(exception);
        if (listener != null) {
            listener.onComplete(false, owner.errors);
        }
    }
}
