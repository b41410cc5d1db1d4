package com.zalbevia.network;

import java.io.File;

/**
 * Receives the progress (0 to 1) and the outcome of a file download on the main thread.
 */
public interface DownloadCallback {

    void onProgress(float progress);

    void onComplete(File file);

    void onError(BaseException exception, Throwable throwable);
}
