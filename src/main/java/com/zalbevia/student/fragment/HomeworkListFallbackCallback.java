/*
 * Loads the first page of homework into the fragment. The reply is stored, the adapter's items are
 * replaced, and an empty list shows the bg_nonework_1 hint. A failure ends the refresh and calls
 * showNetError with 2, but only while no reply is stored.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.R;
import com.zalbevia.student.response.StudentHwResponse;

class HomeworkListFallbackCallback implements ResponseCallback<StudentHwResponse> {
    final HwListFragment homeworkFragment;

    HomeworkListFallbackCallback(HwListFragment homeworkFragment) {
        this.homeworkFragment = homeworkFragment;
    }

    @Override
    public void onSuccess(StudentHwResponse result) {
        homeworkFragment.hideLoading();
        // The reply is stored before the empty check, so even an empty page counts as loaded and a
        // later failure does not call showNetError.
        homeworkFragment.response = result;
        homeworkFragment.adapter.clear();
        if (result.homeworkList.size() == 0) {
            homeworkFragment.showHint(R.drawable.bg_nonework_1, null);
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
        if (homeworkFragment.response == null) {
            homeworkFragment.showNetError(2);
        }
    }
}
