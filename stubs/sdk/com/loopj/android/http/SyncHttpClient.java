/*
 * Stand-in for android-async-http's SyncHttpClient.
 */
package com.loopj.android.http;

/**
 * Blocking client: send() returns once the answer is in, and the handler hears it on the
 * calling thread (for calls made off the main thread, such as signing an upload).
 */
public class SyncHttpClient extends AsyncHttpClient {

    @Override
    void start(Call call) {
        call.run();
    }

    @Override
    void deliver(Call call, Runnable runnable) {
        if (!call.cancelled) {
            runnable.run();
        }
    }
}
