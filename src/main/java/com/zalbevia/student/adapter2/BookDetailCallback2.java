/*
 * Ends a two-request open. On success it hides the loading indicator and starts BookDetailActivity
 * with the returned book, using the context held two owner links up. On failure it hides the
 * indicator and passes the error to the detail manager's handleError.
 */
package com.zalbevia.student.adapter2;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.activity.book.BookDetailActivity;
import com.zalbevia.student.response.BookDetailResponse;

class BookDetailCallback2 implements ResponseCallback<BookDetailResponse> {
    final BookOpenCallback owner;

    BookDetailCallback2(BookOpenCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(BookDetailResponse response) {
        this.owner.owner.adapter.activity.dismissLoading();
        BookDetailActivity.start(this.owner.owner.context, response.book);
    }

    @Override
    public void onFailure(BaseException exception, Throwable e) {
        this.owner.owner.adapter.activity.dismissLoading();
        this.owner.owner.adapter.detailManager.handleError(exception, e);
    }
}
