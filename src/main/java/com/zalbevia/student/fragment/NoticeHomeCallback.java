/*
 * Handles the notice home reply. On success it stores the reply, fills and shows the header, and
 * ends the pull refresh; only then does it ask for the first news page, so news loads after the
 * header. On failure it ends the refresh and shows the no-network view only if no home reply was
 * ever stored.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.NoticeHomeResponse;

class NoticeHomeCallback implements ResponseCallback<NoticeHomeResponse> {
    final NoticeFragment noticeFragment;

    NoticeHomeCallback(NoticeFragment noticeFragment) {
        this.noticeFragment = noticeFragment;
    }

    @Override
    public void onSuccess(NoticeHomeResponse result) {
        noticeFragment.hideLoading(noticeFragment.loadingView);
        noticeFragment.noticeHome = result;
        noticeFragment.updateHeader();
        noticeFragment.headerView.setVisibility(View.VISIBLE);
        noticeFragment.listView.onRefreshComplete();
        noticeFragment.loadFirstNewsPage();
    }

    @Override
    public void onFailure(BaseException exception, Throwable cause) {
        noticeFragment.hideLoading(noticeFragment.loadingView);
        noticeFragment.listView.onRefreshFailed();
        noticeFragment.apiManager.handleError(exception, cause);
        if (noticeFragment.noticeHome == null) {
            noticeFragment.showNoNetwork();
        }
    }
}
