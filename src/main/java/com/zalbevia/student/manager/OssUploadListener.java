/*
 * Receives OSS upload callbacks and reposts each one onto the given handler as a runnable, so the
 * FailureCallback is always invoked on the handler's thread. The stored fileName, not the file
 * argument, is what the success runnable reports. The owner reference lets the success runnable
 * clear the manager's currentUpload.
 */
package com.zalbevia.student.manager;

import android.os.Handler;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.zalbevia.network.FailureCallback;

class OssUploadListener extends SaveCallback {
    final EvaluationManager owner;
    final Handler handler;
    final String fileName;
    final FailureCallback callback;

    OssUploadListener(EvaluationManager owner, Handler handler, String fileName, FailureCallback callback) {
        this.owner = owner;
        this.handler = handler;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String file) {
        this.handler.post(new UploadSuccessRunnable(this));
    }

    @Override
    public void onProgress(String file, int progress, int total) {
        this.handler.post(new UploadProgressRunnable(this, progress, total));
    }

    @Override
    public void onFailure(String file, OSSException ex) {
        this.handler.post(new UploadFailureRunnable(this, ex));
    }
}
