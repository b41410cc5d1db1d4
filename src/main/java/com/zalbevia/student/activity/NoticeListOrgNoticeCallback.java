package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.OrgNoticeListResponse;

/**
 * Appends the next page of school announcements.
 */
class NoticeListOrgNoticeCallback implements ResponseCallback<OrgNoticeListResponse> {

    final NoticeListActivity activity;

    NoticeListOrgNoticeCallback(NoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OrgNoticeListResponse response) {
        // The total is taken from the latest page, which the load-more listener compares with the
        // rows shown.
        activity.orgNotices = response;
        if (response.organizationAnnouncements != null) {
            activity.orgAdapter.addAll(response.organizationAnnouncements);
            activity.orgAdapter.notifyDataSetChanged();
        }
        activity.listView.onMoreComplete();
    }

    @Override
    public void onFailure(BaseException exception, Throwable thrown) {
        activity.api.handleError(exception, thrown);
        activity.listView.onMoreFailed();
    }
}
