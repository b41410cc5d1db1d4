package com.zalbevia.network;

/**
 * Receives the answer of one call on the main thread.
 */
public interface ResponseCallback<T> {

    void onSuccess(T response);

    void onFailure(BaseException exception, Throwable throwable);
}
