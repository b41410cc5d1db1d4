/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.EvaluatorListener (cloud speech scorer, not rebuilt
 * here; see SpeechEvaluator): hears an evaluation, on the main thread.
 */
package com.iflytek.cloud;

import android.os.Bundle;

/** Told how an evaluation goes. */
public interface EvaluatorListener {
    /** The scored result; isLast is true on the final (here: only) part. */
    void onResult(EvaluatorResult result, boolean isLast);

    void onError(SpeechError error);

    /** Recording has started. */
    void onBeginOfSpeech();

    /** Recording has ended; the result follows. */
    void onEndOfSpeech();

    /** The loudness (0 to 30) of each piece of recorded audio, with the piece. */
    void onVolumeChanged(int volume, byte[] data);

    /** Other events; the stand-in sends none. */
    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
