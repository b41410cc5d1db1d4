package com.zalbevia.student.fragment;

import com.zalbevia.view.pulllistview.PullListView;

/**
 * A pull on the book tab reloads its banner, tags and books.
 */
class BookHomeRefreshListener implements PullListView.RefreshListener {
    final BookHomeFragment fragment;

    BookHomeRefreshListener(BookHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadBookList();
    }
}
