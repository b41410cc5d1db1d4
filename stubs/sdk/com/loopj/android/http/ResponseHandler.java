/*
 * Stand-in for android-async-http's response handler interface, as the clients AsyncHttpClient
 * and SyncHttpClient call it.
 */
package com.loopj.android.http;

/** Hears one request: how far it got, then its answer or failure, on the client's answer thread. */
public interface ResponseHandler {

    /** Bytes sent of a multipart body, or bytes received of a file download. */
    void onProgress(long done, long total);

    /** A 2xx answer; body is null when it went into a file. */
    void onSuccess(int status, byte[] body);

    /** Any other answer (status and body), or no answer at all (status 0, the error). */
    void onFailure(int status, byte[] body, Throwable error);
}
