/*
 * Handles the server's reply to finishing an evaluation, the step after all answers are uploaded.
 * It clears the uploading flag either way, stores the returned evaluation on success, and reports
 * the outcome with the collected errors on failure.
 */
package com.zalbevia.student.manager;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.EvalFinishResponse;

class EvalFinishCallback implements ResponseCallback<EvalFinishResponse> {

    /**
     * Reaches the session and the caller's callback through FinishEvaluationRunnable's own parent,
     * the upload waiter.
     */
    final FinishEvaluationRunnable parent;

    EvalFinishCallback(FinishEvaluationRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(EvalFinishResponse data) {
        parent.parent.session.uploading = false;
        parent.parent.session.evaluation = data.studentEvaluation;
        parent.parent.callback.onComplete(true, null);
    }

    @Override
    public void onFailure(BaseException error, Throwable throwable) {
        parent.parent.session.uploading = false;
        if (error != null) {
            parent.parent.session.errors.add(error);
        }
        parent.parent.callback.onComplete(false, parent.parent.session.errors);
    }
}
