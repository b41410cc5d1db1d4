/*
 * Receives the result of uploading the student's answers and passes upload progress to the
 * activity's progress dialog. On success it shows a toast, returns to the tab screen and opens the
 * detail page for the evaluation created earlier. On failure it reports only the first error and
 * leaves the user on the evaluation screen.
 */
package com.zalbevia.student.activity.eval;

import com.zalbevia.network.BaseException;
import com.zalbevia.student.activity.TabActivity;
import com.zalbevia.student.manager.HomeworkManager;
import com.zalbevia.student.response.EvalCreateResponse;

import java.util.List;

class SubmitResultCallback implements HomeworkManager.LoadCallback {
    final CreateEvaluationCallback parent;
    /**
     * The create-evaluation response, kept so the detail page can be opened with its
     * studentEvaluation.
     */
    final EvalCreateResponse response;

    SubmitResultCallback(CreateEvaluationCallback parent, EvalCreateResponse response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void onComplete(boolean success, List<BaseException> errorList) {
        if (success) {
            parent.parent.activity.showToast("提交评测成功");
            // jump to history detail activity
            TabActivity.startClearTop(parent.parent.activity);
            EvalHistoryDetailActivity.start(parent.parent.activity, response.studentEvaluation);
        } else {
            if (errorList != null && errorList.size() > 0) {
                parent.parent.activity.api.handleError(errorList.get(0), null);
            }
        }
        // Runs on both outcomes, so the progress dialog always closes.
        parent.parent.activity.hideProgress();
    }

    @Override
    public void onProgress(float progress) {
        parent.parent.activity.updateProgress(progress);
    }
}
