/*
 * First step of an upload. On success it passes the stored file key, with the returned file and
 * bucket names, to EvaluationManager.uploadFile and keeps the same FailureCallback. On failure it
 * logs the message and forwards the error to that callback.
 */
package com.zalbevia.student.manager;

import android.util.Log;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.FailureCallback;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.AliyunOssResponse;

class UploadCallback implements ResponseCallback<AliyunOssResponse> {
    final EvaluationManager owner;
    final String fileKey;
    final FailureCallback callback;

    UploadCallback(EvaluationManager ownr, String fileKey, FailureCallback callbck) {
        this.owner = ownr;
        this.fileKey = fileKey;
        this.callback = callbck;
    }

    @Override

    public void onSuccess(AliyunOssResponse response) {
        owner.uploadFile(this.fileKey, response.fileName, response.bucketName, this.callback);
    }

    @Override
    public void onFailure(BaseException ex, Throwable cause) {
        Log.d("NetworkManager", ex.message);
        this.callback.onFailure(ex, cause);
    }
}
