/*
 * Reports OSS upload progress to the callback as a fraction.
 */
package com.zalbevia.student.manager;

class UploadProgressRunnable implements Runnable {

    final OssUploadListener listener;
    final int progress;
    final int total;

    UploadProgressRunnable(OssUploadListener listener, int progress, int total) {
        this.listener = listener;
        this.progress = progress;
        this.total = total;
    }

    @Override
    public void run() {
        // Example: 50 of 200 gives 0.25; the clamp keeps the value within 0 to 1, so positive
        // progress over a zero total (infinity) is reported as 1.
        float fProgress = (float) this.progress / (float) this.total;
        fProgress = Math.max(0, Math.min(1, fProgress));
        this.listener.callback.onProgress(fProgress);
    }
}
