/*
 * Passes a book list response to showBooks without clearing the adapter and ends the load-more
 * state. On failure it reports the error through the API helper and marks load-more as failed.
 */
package com.zalbevia.student.activity.book;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.BookListResponse;

class BookListRefreshCallback implements ResponseCallback<BookListResponse> {
    final BookListActivity activity;

    BookListRefreshCallback(BookListActivity activity) {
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
