/*
 * Handles the topic list for an evaluation and starts the next step. With at least one topic it
 * hands them to the eval manager and prefetches their media, and DownloadProgressCallback shows
 * the evaluation when done. With none it skips the download and creates the evaluation at once
 * through CreateEvaluationCallback. Failure shows the load-failed state and reports the error.
 */
package com.zalbevia.student.activity.eval;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.EvalTopicsResponse;

class TopicsLoadCallback implements ResponseCallback<EvalTopicsResponse> {
    final EvalActivity activity;

    TopicsLoadCallback(EvalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EvalTopicsResponse response) {
        activity.dismissLoading();
        activity.hideHintView();

        // Stored before branching so later steps can read the topics from the activity.
        activity.topicsResponse = response;

        // A null list and an empty list both take the no-download branch.
        if (activity.topicsResponse.topics != null && activity.topicsResponse.topics.size() > 0) {
            activity.showProgress("评估数据下载中...");
            activity.updateProgress(0);

            // start download
            activity.evalManager.setTopics(response.topics);
            activity.evalManager.prefetchMedia(activity.api, false, new DownloadProgressCallback(this));
        } else {
            // no need to download resources, just create evaluation
            activity.showLoading("正在提交评测结果");
            // Uses the activity's evalId and evalQuestions, with a loading message shown until
            // CreateEvaluationCallback dismisses it.
            activity.api.createEval(activity.evalId, activity.evalQuestions, new CreateEvaluationCallback(this));
        }
    }

    @Override
    public void onFailure(BaseException ex, Throwable cause) {
        activity.dismissLoading();
        activity.showLoadFailed();

        activity.api.handleError(ex, cause);
    }
}
