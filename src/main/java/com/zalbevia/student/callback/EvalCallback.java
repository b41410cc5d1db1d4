/*
 * Callback for a speech evaluation: told when it starts, of integer progress, then the result.
 */
package com.zalbevia.student.callback;

import com.zalbevia.student.response.vo.KdxfEvalResult;

public interface EvalCallback {

    void onEvalStart();

    void onEvalProgress(int progress);

    void onEvalResult(KdxfEvalResult result);
}
