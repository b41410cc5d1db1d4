/*
 * Answers the pull list's load-more request by fetching the next page, unless every book is
 * already shown.
 */
package com.zalbevia.student.activity.book;

import com.zalbevia.view.pulllistview.PullListView;

class BookListLoadMoreListener implements PullListView.MoreListener {
    final BookListActivity activity;

    BookListLoadMoreListener(BookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // With totalCount 20 and 20 books in the adapter, load-more is turned off, a "no more"
        // toast shows and the footer is reset, and no page is loaded.
        if (this.activity.response.totalCount <= this.activity.bookAdapter.getBookCount()) {
            this.activity.pullListView.setNoMore(true);
            this.activity.showToast("没有更多了");
            this.activity.pullListView.onMoreComplete();
            return;
        }
        this.activity.loadNextPage();
    }
}
