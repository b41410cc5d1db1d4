/*
 * Reaches the adapter and context through two parent links. Like BookOpenCallbackWithContext, it
 * starts BookDetailActivity on success and hides the loading indicator in both cases. Any failure,
 * including a repeated 101901, only goes to handleError, so activation is not offered a second
 * time.
 */
package com.zalbevia.student.adapter2;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.activity.book.BookDetailActivity;
import com.zalbevia.student.response.BookDetailResponse;

class BookUnlockDetailCallback implements ResponseCallback<BookDetailResponse> {
    final BookUnlockCallback parent;

    BookUnlockDetailCallback(BookUnlockCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(BookDetailResponse response) {
        this.parent.parent.adapter.activity.dismissLoading();
        BookDetailActivity.start(this.parent.parent.context, response.book);
    }

    @Override
    public void onFailure(BaseException exception, Throwable e) {
        this.parent.parent.adapter.activity.dismissLoading();
        this.parent.parent.adapter.bookManager.handleError(exception, e);
    }
}
