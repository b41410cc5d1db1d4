/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.EvaluatorResult (see SpeechEvaluator): the result of
 * an evaluation as ISE XML.
 */
package com.iflytek.cloud;

/** The result text. */
public class EvaluatorResult {
    private final String result;

    EvaluatorResult(String result) {
        this.result = result;
    }

    public String getResultString() {
        return result;
    }
}
