/*
 * Stand-in for android-async-http's SyncHttpClient (renamed com.d.a.a.af in the app's build).
 */
package com.d.a.a;

/**
 * Blocking client: send() returns once the answer is in, and the handler hears it on the
 * calling thread (for calls made off the main thread, such as signing an upload).
 */
public class af extends a_2 {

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
