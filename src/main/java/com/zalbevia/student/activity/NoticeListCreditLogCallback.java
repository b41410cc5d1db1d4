package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.CreditLogResponse;
import com.zalbevia.student.response.StudentInfoResponse;

/**
 * Replaces the credit log after a refresh, or shows the empty view when there is none; the
 * student's credit above the list is read from the cached student info.
 */
class NoticeListCreditLogCallback implements ResponseCallback<CreditLogResponse> {

    final NoticeListActivity activity;

    NoticeListCreditLogCallback(NoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CreditLogResponse response) {
        activity.hideLoadingView(activity.loadingView);
        activity.creditLogs = response;
        StudentInfoResponse info = activity.preferences.getStudentInfo();
        if (info != null && info.student != null) {
            activity.creditText.setText(String.valueOf(info.student.credit));
        }
        activity.studentAdapter.clear();
        if (response.studentCreditLogs != null && response.studentCreditLogs.size() > 0) {
            activity.studentAdapter.addAll(response.studentCreditLogs);
            activity.studentAdapter.notifyDataSetChanged();
        } else {
            activity.showEmptyView();
        }
        activity.listView.onRefreshComplete();
    }

    @Override
    public void onFailure(BaseException exception, Throwable thrown) {
        activity.hideLoadingView(activity.loadingView);
        activity.api.handleError(exception, thrown);
        activity.listView.onRefreshFailed();
        // Only a screen that has shown nothing yet gives way to the network hint.
        if (activity.creditLogs == null) {
            activity.showNetworkError();
        }
    }
}
