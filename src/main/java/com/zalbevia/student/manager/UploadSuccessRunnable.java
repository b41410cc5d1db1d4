/*
 * Runs on the handler's thread after an OSS upload succeeds: it clears the manager's
 * currentUpload, then reports a response carrying only the uploaded file name.
 */
package com.zalbevia.student.manager;

import com.zalbevia.student.response.AliyunOssResponse;

class UploadSuccessRunnable implements Runnable {
    final OssUploadListener listener;

    UploadSuccessRunnable(OssUploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.owner.currentUpload = null;
        AliyunOssResponse r = new AliyunOssResponse();
        r.fileName = this.listener.fileName;
        this.listener.callback.onSuccess(r);
    }
}
