/*
 * Reports a failed upload to the listener's callback as an ApiClient.Result with code 10001, after
 * clearing the owner's current upload and printing the stack trace.
 */
package com.zalbevia.student.manager;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.zalbevia.network.ApiClient;

class UploadFailureRunnable implements Runnable {
    final OssUploadListener owner;
    final OSSException error;

    UploadFailureRunnable(OssUploadListener owner, OSSException error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        // The failed upload is no longer the current one.
        owner.owner.currentUpload = null;
        error.printStackTrace();
        ApiClient.Result r = new ApiClient.Result(10001);
        owner.callback.onFailure(r, error);
    }
}
