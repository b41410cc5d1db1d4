package com.zalbevia.student.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * Singleton that reports an error message, such as an evaluator failure, by handing it to the
 * main thread, where DeferredMessageRunnable sends it on; callers may be on any thread.
 */
public class ErrorReporter {

    private static ErrorReporter instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ErrorReporter getInstance() {
        if (instance == null) {
            instance = new ErrorReporter();
        }
        return instance;
    }

    public void report(String message) {
        handler.post(new DeferredMessageRunnable(this, message));
    }
}
