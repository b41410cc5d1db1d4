package com.zalbevia.student.manager;

import com.zalbevia.network.ApiClient;

/**
 * Reports a failed upload through the owning listener's callback as a result with code 10001,
 * passing the original error along.
 */
class ReportErrorRunnable implements Runnable {
    final OssUploadListener owner;
    final com.a.a.a.b.b.e_2 error;

    ReportErrorRunnable(OssUploadListener owner, com.a.a.a.b.b.e_2 error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        // Drops the shared topic list first, so nothing later reads state from the failed run.
        owner.owner.allTopics = null;
        error.printStackTrace();
        ApiClient.Result r = new ApiClient.Result(10001);
        owner.callback.onFailure(r, error);
    }
}
