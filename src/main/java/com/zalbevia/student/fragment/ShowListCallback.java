package com.zalbevia.student.fragment;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.ShowListResponse;

/**
 * Handles the first-page response of the show list. An empty result shows the no-data view;
 * otherwise the stored response and the list contents are replaced. Failure reports the error and
 * shows the no-network view.
 */
class ShowListCallback implements ResponseCallback<ShowListResponse> {
    @Override
    public void onSuccess(ShowListResponse response) {
        fragment.hideLoading(fragment.loadingView);
        // A null response and a total of zero are both treated as no data; in this branch the
        // stored response and the adapter are left as they were.
        if (null == response || response.totalCount == 0) {
            fragment.listView.onRefreshComplete();
            fragment.showNoData();
        } else {
            // The stored response supplies totalCount to the load-more listener.
            fragment.listResponse = response;
            fragment.adapter.clear();
            fragment.listView.onRefreshComplete();
            fragment.adapter.addAll(response.homeworkList);
        }
    }

    @Override
    public void onFailure(BaseException exception, Throwable throwable) {
        fragment.apiManager.handleError(exception, throwable);
        fragment.hideLoading(fragment.loadingView);
        fragment.listView.onRefreshFailed();
        fragment.showNoNet();
    }

    final ShowFragment fragment;

    ShowListCallback(ShowFragment fragment) {
        this.fragment = fragment;
    }
}
