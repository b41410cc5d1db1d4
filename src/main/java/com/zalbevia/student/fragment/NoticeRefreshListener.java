/*
 * Forwards a pull-to-refresh gesture to the fragment's refresh. Unlike the retry click, it does
 * not show the loading view first.
 */
package com.zalbevia.student.fragment;

import com.zalbevia.view.pulllistview.PullListView;

class NoticeRefreshListener implements PullListView.RefreshListener {
    final NoticeFragment noticeFragment;

    NoticeRefreshListener(NoticeFragment noticeFragment) {
        this.noticeFragment = noticeFragment;
    }

    @Override
    public void onRefresh() {
        noticeFragment.refresh();
    }
}
