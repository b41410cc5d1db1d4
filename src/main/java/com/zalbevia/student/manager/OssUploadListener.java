package com.zalbevia.student.manager;

import android.os.Handler;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.zalbevia.network.FailureCallback;

/**
 * Forwards upload callbacks onto the handler's thread so the FailureCallback runs there.
 */
class OssUploadListener extends SaveCallback {
    final EvaluationManager owner;
    final Handler handler;
    final String fileName;
    final FailureCallback callback;

    OssUploadListener(EvaluationManager ownr, Handler hndler, String fileName, FailureCallback callbck) {
        this.owner = ownr;
        this.handler = hndler;
        this.fileName = fileName;
        this.callback = callbck;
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
