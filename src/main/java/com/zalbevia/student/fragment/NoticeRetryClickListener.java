/*
 * Retries after a failed load. It hides the hint, shows the list and the loading view again, then
 * calls refresh, whose home callback hides the loading view on either outcome.
 */
package com.zalbevia.student.fragment;

import android.view.View;

class NoticeRetryClickListener implements View.OnClickListener {
    final NoticeFragment noticeFragment;

    NoticeRetryClickListener(NoticeFragment noticeFragment) {
        this.noticeFragment = noticeFragment;
    }

    @Override
    public void onClick(View v) {
        noticeFragment.hideView(noticeFragment.hintView);
        noticeFragment.listView.setVisibility(View.VISIBLE);
        noticeFragment.showLoading(noticeFragment.loadingView);
        noticeFragment.refresh();
    }
}
