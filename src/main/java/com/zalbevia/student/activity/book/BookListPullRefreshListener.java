/*
 * Reloads the book list from the start when the user pulls the list down to refresh.
 */
package com.zalbevia.student.activity.book;

import com.zalbevia.view.pulllistview.PullListView;

class BookListPullRefreshListener implements PullListView.RefreshListener {
    final BookListActivity activity;

    BookListPullRefreshListener(BookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.refreshList();
    }
}
