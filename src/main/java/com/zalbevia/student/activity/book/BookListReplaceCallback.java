/*
 * Hands the books in a response to showBooks, leaving the adapter's rows in place, and ends
 * load-more. A failed request is reported through the API helper, and load-more is marked as
 * failed.
 */
package com.zalbevia.student.activity.book;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.BookListResponse;

class BookListReplaceCallback implements ResponseCallback<BookListResponse> {
    final BookListActivity activity;

    BookListReplaceCallback(BookListActivity activity) {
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
