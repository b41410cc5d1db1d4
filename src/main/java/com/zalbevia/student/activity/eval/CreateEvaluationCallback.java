package com.zalbevia.student.activity.eval;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.EvalCreateResponse;

/**
 * After the evaluation is created, stores it and submits the student's answers.
 */
class CreateEvaluationCallback implements ResponseCallback<EvalCreateResponse> {
    final TopicsLoadCallback parent;

    CreateEvaluationCallback(TopicsLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(final EvalCreateResponse response) {
        parent.activity.hideLoading();
        // Stored before submitAnswers so the answers attach to this evaluation.
        parent.activity.evalManager.setStudentEvaluation(response.studentEvaluation);

        // submit student answers
        parent.activity.showProgressLoading("评测中...");
        parent.activity.setRecordProgress(0);
        parent.activity.evalManager.submitAnswers(parent.activity.api, new SubmitResultCallback(this, response));
    }

    @Override
    public void onFailure(BaseException ex, Throwable cause) {
        parent.activity.api.handleError(ex, cause);
        parent.activity.hideLoading();
        // On failure the activity closes rather than leaving the user without a created
        // evaluation.
        parent.activity.finish();
    }
}
