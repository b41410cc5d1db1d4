/*
 * Handles a refresh of organisation notices. The reply replaces the adapter's contents and is kept
 * as orgNotices for the load-more totalCount check. An empty or null notice list leaves the
 * adapter cleared and shows the empty view. On failure the refresh ends, and the network error
 * page shows only when nothing has loaded before.
 */
package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.OrgNoticeListResponse;

class OrgNoticeListCallback implements ResponseCallback<OrgNoticeListResponse> {


    final NoticeListActivity activity;


    OrgNoticeListCallback(NoticeListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSuccess(OrgNoticeListResponse response) {
        activity.hideLoadingView(activity.loadingView);
        activity.orgNotices = response;
        // Cleared first so a refresh never stacks new notices onto old ones.
        activity.orgAdapter.clear();
        if (response.organizationAnnouncements != null && response.organizationAnnouncements.size() > 0) {
            activity.orgAdapter.addAll(response.organizationAnnouncements);
            activity.orgAdapter.notifyDataSetChanged();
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
        if (activity.orgNotices == null) {
            activity.showNetworkError();
        }
    }


}
