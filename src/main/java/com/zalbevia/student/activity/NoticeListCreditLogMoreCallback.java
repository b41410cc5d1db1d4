package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.CreditLogResponse;

/**
 * Appends the next page of the credit log.
 */
class NoticeListCreditLogMoreCallback implements ResponseCallback<CreditLogResponse> {

    final NoticeListActivity activity;

    NoticeListCreditLogMoreCallback(NoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CreditLogResponse response) {
        // The total is taken from the latest page, which the load-more listener compares with the
        // rows shown.
        activity.creditLogs = response;
        if (response.studentCreditLogs != null) {
            activity.studentAdapter.addAll(response.studentCreditLogs);
            activity.studentAdapter.notifyDataSetChanged();
        }
        activity.listView.onMoreComplete();
    }

    @Override
    public void onFailure(BaseException exception, Throwable thrown) {
        activity.api.handleError(exception, thrown);
        activity.listView.onMoreFailed();
    }
}
