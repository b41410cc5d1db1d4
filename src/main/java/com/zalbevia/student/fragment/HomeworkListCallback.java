/*
 * Handles a first-page homework reply. It stops the loading view, keeps the reply on the fragment,
 * and replaces the adapter's items, showing a hint image instead when the list is empty. On
 * failure it ends the refresh and shows a network error only if no reply has been kept yet.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.R;
import com.zalbevia.student.response.StudentHwResponse;

class HomeworkListCallback implements ResponseCallback<StudentHwResponse> {
    final HwListFragment homeworkFragment;

    HomeworkListCallback(HwListFragment homeworkFragment) {
        this.homeworkFragment = homeworkFragment;
    }

    @Override
    public void onSuccess(StudentHwResponse result) {
        homeworkFragment.hideLoading();
        homeworkFragment.response = result;
        // Clearing before the size check means an empty reply also removes the items left from an
        // earlier load.
        homeworkFragment.adapter.clear();
        if (result.homeworkList.size() == 0) {
            homeworkFragment.showHint(R.drawable.bg_nonework_2, null);
        } else {
            homeworkFragment.hintView.setVisibility(View.GONE);
            homeworkFragment.adapter.addAll(result.homeworkList);
            homeworkFragment.adapter.notifyDataSetChanged();
        }
        homeworkFragment.listView.onRefreshComplete();
    }

    @Override
    public void onFailure(BaseException exception, Throwable cause) {
        homeworkFragment.hideLoading();
        homeworkFragment.apiManager.handleError(exception, cause);
        homeworkFragment.listView.onRefreshFailed();
        // When an earlier reply is stored, its items stay on screen, so the error view appears
        // only when a first load fails.
        if (homeworkFragment.response == null) {
            homeworkFragment.showNetError(1);
        }
    }
}
