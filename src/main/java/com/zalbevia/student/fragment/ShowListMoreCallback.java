package com.zalbevia.student.fragment;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.ShowListResponse;

/**
 * Appends a later page of the show list after ending the load-more state. Failure reports the
 * error and marks load-more as failed, keeping the items already shown.
 */
class ShowListMoreCallback implements ResponseCallback<ShowListResponse> {
    @Override
    public void onSuccess(ShowListResponse response) {
        fragment.listView.onMoreComplete();
        fragment.adapter.addAll(response.homeworkList);
    }

    @Override
    public void onFailure(BaseException exception, Throwable throwable) {
        fragment.apiManager.handleError(exception, throwable);
        fragment.listView.onMoreFailed();
    }

    final ShowFragment fragment;

    ShowListMoreCallback(ShowFragment fragment) {
        this.fragment = fragment;
    }
}
