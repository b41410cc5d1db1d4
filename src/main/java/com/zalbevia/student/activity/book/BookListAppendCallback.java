/*
 * Handles a book list response by passing the returned books to showBooks without clearing the
 * adapter, then ending the pull list's load-more state. On failure it reports the error through
 * the activity's API helper and marks load-more as failed.
 */
package com.zalbevia.student.activity.book;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.BookListResponse;

class BookListAppendCallback implements ResponseCallback<BookListResponse> {
    final BookListActivity activity;

    BookListAppendCallback(BookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BookListResponse response) {
        this.activity.showBooks(response);
        this.activity.pullListView.onMoreComplete();
    }

    @Override
    public void onFailure(BaseException exception, Throwable throwable) {
        this.activity.api.handleError(exception, throwable);
        this.activity.pullListView.onMoreFailed();
    }
}
