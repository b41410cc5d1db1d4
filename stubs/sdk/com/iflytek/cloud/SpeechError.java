/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechError (see SpeechEvaluator): why an evaluation
 * failed, with iFlytek's error code.
 */
package com.iflytek.cloud;

/** An error code and its description. */
public class SpeechError extends Exception {
    /** iFlytek's code for a recording that could not be made. */
    static final int ERROR_AUDIO_RECORD = 20006;

    private final int errorCode;

    SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
