/*
 * Sends the books of a response to showBooks on top of the rows already shown and ends load-more.
 * If the request fails, the error goes to the API helper and load-more is marked as failed.
 */
package com.zalbevia.student.activity.book;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.BookListResponse;

class BookListUpdateCallback implements ResponseCallback<BookListResponse> {
    final BookListActivity activity;

    BookListUpdateCallback(BookListActivity activity) {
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
