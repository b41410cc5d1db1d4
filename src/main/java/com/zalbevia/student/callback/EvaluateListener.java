package com.zalbevia.student.callback;

/**
 * Told whether a finished recording is usable: the file exists, holds at least 1024 bytes and has
 * a duration.
 */
public interface EvaluateListener {

    void onSuccess();

    void onFailure();
}
