/*
 * Handles the server's reply to creating an evaluation. On success it stores the returned
 * evaluation in the eval manager and uploads the student's answers, with a progress dialog
 * starting at zero. On failure it reports the error and closes the evaluation screen.
 */
package com.zalbevia.student.activity.eval;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.EvalCreateResponse;

class CreateEvaluationCallback implements ResponseCallback<EvalCreateResponse> {
    final TopicsLoadCallback parent;

    CreateEvaluationCallback(TopicsLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(final EvalCreateResponse response) {
        parent.activity.dismissLoading();
        parent.activity.evalManager.setEvaluation(response.studentEvaluation);

        // submit student answers
        parent.activity.showProgress("评测中...");
        parent.activity.updateProgress(0);
        // SubmitResultCallback is given the response so it can open the detail page for this
        // evaluation once the upload ends.
        parent.activity.evalManager.uploadAnswers(parent.activity.api, new SubmitResultCallback(this, response));
    }

    @Override
    public void onFailure(BaseException ex, Throwable cause) {
        parent.activity.api.handleError(ex, cause);
        parent.activity.dismissLoading();
        parent.activity.finish();
    }
}
