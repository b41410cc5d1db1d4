/*
 * Runs when the owner's first request succeeds. It then requests the book's details with the
 * owner's book id and withStats flag and hands the result to BookDetailCallback2. On failure it
 * hides the loading indicator and reports the error instead.
 */
package com.zalbevia.student.adapter2;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.BaseResponse;
import com.zalbevia.network.ResponseCallback;

class BookOpenCallback implements ResponseCallback<BaseResponse> {
    final BookDetailCallback owner;

    BookOpenCallback(BookDetailCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        this.owner.adapter.detailManager.getBookDetail(this.owner.book.id, this.owner.withStats, new BookDetailCallback2(this));
    }

    @Override
    public void onFailure(BaseException exception, Throwable e) {
        this.owner.adapter.activity.dismissLoading();
        this.owner.adapter.detailManager.handleError(exception, e);
    }
}
