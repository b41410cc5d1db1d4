package com.zalbevia.student.fragment;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.StudentHwResponse;

/**
 * Handles the first-page response of the exercise list, used for both the initial load and
 * pull-to-refresh. Success replaces the list contents and the stored response. Failure shows the
 * fail view only when nothing has loaded yet.
 */
class ExerciseListCallback implements ResponseCallback<StudentHwResponse> {
    @Override
    public void onSuccess(StudentHwResponse response) {
        fragment.activity.hideLoadingView(fragment.loadingView);

        // The stored response supplies totalCount to the load-more listener and tells the failure
        // path whether data exists.
        fragment.homeworkResponse = response;
        // Clearing before the size check means a refresh that returns no homework leaves the list
        // empty and shows the hint.
        fragment.adapter.clear();
        if (0 == response.homeworkList.size()) {
            fragment.showEmptyView();
        } else {
            fragment.adapter.addAll(response.homeworkList);
            fragment.adapter.notifyDataSetChanged();
        }
        fragment.listView.onRefreshComplete();
    }

    @Override
    public void onFailure(BaseException exception, Throwable throwable) {
        fragment.activity.hideLoadingView(fragment.loadingView);
        fragment.homeworkManager.handleError(exception, throwable);
        fragment.listView.onRefreshFailed();
        // With a loaded, non-empty list the old items stay visible and only the refresh-failed
        // state is shown.
        if (fragment.homeworkResponse == null
                || fragment.homeworkResponse.homeworkList.size() == 0) {
            fragment.showFailView();
        }
    }

    final ExerciseListFragment fragment;

    ExerciseListCallback(ExerciseListFragment fragment) {
        this.fragment = fragment;
    }
}
