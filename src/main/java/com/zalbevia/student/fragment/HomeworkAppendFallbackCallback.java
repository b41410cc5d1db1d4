/*
 * Appends a further page of homework from a reply to the items already in the adapter, redraws the
 * list, and ends its load-more state.
 */
package com.zalbevia.student.fragment;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.StudentHwResponse;

class HomeworkAppendFallbackCallback implements ResponseCallback<StudentHwResponse> {
    final HwListFragment homeworkFragment;

    HomeworkAppendFallbackCallback(HwListFragment homeworkFragment) {
        this.homeworkFragment = homeworkFragment;
    }

    @Override
    public void onSuccess(StudentHwResponse response) {
        homeworkFragment.adapter.addAll(response.homeworkList);
        homeworkFragment.adapter.notifyDataSetChanged();
        homeworkFragment.listView.onMoreComplete();
    }

    @Override
    public void onFailure(BaseException exception, Throwable cause) {
        // On failure nothing is appended, so the items shown before stay. The error is handed to
        // the API manager and the load-more state ends as failed.
        homeworkFragment.apiManager.handleError(exception, cause);
        homeworkFragment.listView.onMoreFailed();
    }
}
