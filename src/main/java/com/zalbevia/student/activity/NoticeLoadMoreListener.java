/*
 * Handles pull-up on the notice list in its two modes: noticeType 1 pages organisation notices,
 * and any other value pages credit logs through loadMore(2).
 */
package com.zalbevia.student.activity;

import com.zalbevia.view.pulllistview.PullListView;

class NoticeLoadMoreListener implements PullListView.MoreListener {


    final NoticeListActivity activity;


    NoticeLoadMoreListener(NoticeListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onLoadMore() {
        if (activity.noticeType == 1) {
            // Stops when nothing has loaded yet or the adapter already holds totalCount items,
            // e.g. 30 of 30; with 20 of 30 it requests the next page.
            if (activity.orgNotices == null || activity.orgNotices.totalCount <= activity.orgAdapter.getCount()) {
                activity.listView.setNoMore(true);
                activity.showToast("没有更多公告了");
                activity.listView.onMoreComplete();
            } else {
                activity.loadMore(1);
            }
        } else {
            if (activity.creditLogs == null || activity.creditLogs.totalCount <= activity.studentAdapter.getCount()) {
                activity.listView.setNoMore(true);
                activity.showToast("没有更多了");
                activity.listView.onMoreComplete();
            } else {
                activity.loadMore(2);
            }
        }
    }


}
