/*
 * Relays a download's events from the HTTP client to a DownloadCallback: progress as a fraction,
 * the file once the body is written, or a failure that the owning ApiClient builds from the
 * status.
 */
package com.zalbevia.network;

import com.loopj.android.http.ResponseHandler;

import java.io.File;

/**
 * Reports a download into a file: progress as a fraction, then the file or the failure.
 */
class FileResponseHandler implements ResponseHandler {
    final ApiClient<?> owner;
    final File file;
    final DownloadCallback callback;

    FileResponseHandler(ApiClient<?> owner, File file, DownloadCallback callback) {
        this.owner = owner;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public void onProgress(long done, long total) {
        // Skipped while total is not positive, which would divide by zero; e.g. 512 of 2048 bytes
        // reports 0.25.
        if (total > 0) {
            callback.onProgress((float) done / total);
        }
    }

    @Override
    public void onSuccess(int status, byte[] body) {
        callback.onComplete(file);
    }

    @Override
    public void onFailure(int status, byte[] body, Throwable error) {
        BaseException e = owner.failure(status);
        // Without a thrown cause, the built BaseException also fills the throwable argument.
        callback.onError(e, error != null ? error : e);
    }
}
