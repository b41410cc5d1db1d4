package com.zalbevia.network;

/**
 * Callback of an upload, which also hears how much of the request has been sent (0 to 1).
 */
public interface FailureCallback<T> extends ResponseCallback<T> {

    void onProgress(float progress);
}
