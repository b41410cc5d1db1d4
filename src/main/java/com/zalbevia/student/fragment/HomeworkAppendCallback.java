/*
 * Handles a next-page homework reply. Its items are appended after those already in the adapter,
 * the list is redrawn, and the list's load-more state is ended as either complete or failed.
 */
package com.zalbevia.student.fragment;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.StudentHwResponse;

class HomeworkAppendCallback implements ResponseCallback<StudentHwResponse> {
    final HwListFragment homeworkFragment;

    HomeworkAppendCallback(HwListFragment homeworkFragment) {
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
        // The error goes to the API manager first, and the list then leaves its load-more state
        // marked as failed.
        homeworkFragment.apiManager.handleError(exception, cause);
        homeworkFragment.listView.onMoreFailed();
    }
}
