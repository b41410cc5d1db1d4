/*
 * Handles a first-page history response. Success hides the loading and hint views, replaces the
 * adapter's rows with the new page and keeps the response for later load-more checks. Failure
 * shows a no-network hint with a retry click, marks the refresh failed and reports the error.
 */
package com.zalbevia.student.activity.eval;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.R;
import com.zalbevia.student.response.EvalListResponse;

class HistoryLoadCallback implements ResponseCallback<EvalListResponse> {
    final EvalHistoryActivity activity;

    HistoryLoadCallback(EvalHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EvalListResponse response) {
        activity.hideLoadingView(activity.loadingView);
        activity.hideHintView();

        // Clearing before adding makes a refresh replace the list rather than append to it.
        activity.adapter.clear();
        activity.listResponse = response;
        activity.adapter.addAll(activity.listResponse.studentEvaluations);
        activity.adapter.notifyDataSetChanged();
        activity.historyList.onRefreshComplete();
    }

    @Override
    public void onFailure(BaseException ex, Throwable cause) {
        activity.hideLoadingView(activity.loadingView);
        // RetryLoadClickListener gets this callback and reaches the activity through it.
        activity.showHintView(R.drawable.bg_nonenet, new RetryLoadClickListener(this));

        activity.historyList.onRefreshFailed();
        activity.api.handleError(ex, cause);
    }
}
