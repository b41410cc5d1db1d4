package com.zalbevia.student.fragment;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.StudentHwResponse;

/**
 * Appends a later page of the exercise list and ends the load-more state. It does not replace the
 * stored first-page response, so totalCount still comes from page 1.
 */
class ExerciseMoreCallback implements ResponseCallback<StudentHwResponse> {
    @Override
    public void onSuccess(StudentHwResponse response) {
        fragment.adapter.addAll(response.homeworkList);
        fragment.adapter.notifyDataSetChanged();
        fragment.listView.onMoreComplete();
    }

    @Override
    public void onFailure(BaseException exception, Throwable throwable) {
        fragment.homeworkManager.handleError(exception, throwable);
        // Failure only marks load-more as failed; the items already shown stay and no fail view is
        // shown.
        fragment.listView.onMoreFailed();
    }

    final ExerciseListFragment fragment;

    ExerciseMoreCallback(ExerciseListFragment fragment) {
        this.fragment = fragment;
    }
}
