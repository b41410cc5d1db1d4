/*
 * Appends a further page of history on success and ends the load-more state. On failure it reports
 * the error and marks load-more failed. It leaves listResponse untouched, so totalCount stays the
 * value from the first page.
 */
package com.zalbevia.student.activity.eval;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.EvalListResponse;

class HistoryMoreCallback implements ResponseCallback<EvalListResponse> {
    final EvalHistoryActivity activity;

    HistoryMoreCallback(EvalHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EvalListResponse response) {
        activity.adapter.addAll(response.studentEvaluations);
        activity.adapter.notifyDataSetChanged();
        activity.historyList.onMoreComplete();
    }

    @Override
    public void onFailure(BaseException ex, Throwable cause) {
        activity.api.handleError(ex, cause);
        activity.historyList.onMoreFailed();
    }
}
