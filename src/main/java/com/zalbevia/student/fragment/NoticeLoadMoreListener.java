/*
 * Decides, on a load-more gesture, whether the server has items beyond those already in the
 * adapter. With totalCount 25 and 20 shown, it loads more. With 20 of 20, or with no first page
 * yet, it marks the list finished and shows a toast.
 */
package com.zalbevia.student.fragment;

import com.zalbevia.view.pulllistview.PullListView;

class NoticeLoadMoreListener implements PullListView.MoreListener {
    final NoticeFragment noticeFragment;

    NoticeLoadMoreListener(NoticeFragment noticeFragment) {
        this.noticeFragment = noticeFragment;
    }

    @Override
    public void onLoadMore() {
        if (noticeFragment.newsList != null && noticeFragment.newsList.totalCount > noticeFragment.adapter.getCount()) {
            noticeFragment.loadMoreNews();
        } else {
            noticeFragment.listView.setNoMore(true);
            noticeFragment.showToast("没有更多新闻了");
            noticeFragment.listView.onMoreComplete();
        }
    }
}
