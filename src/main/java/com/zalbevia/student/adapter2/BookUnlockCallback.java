/*
 * Passed to showActivateDialog. On success it repeats getBookDetail with the original book id and
 * needsUnlock flag, routing the answer to BookUnlockDetailCallback. On failure it hides the
 * loading indicator and reports through bookManager.
 */
package com.zalbevia.student.adapter2;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.BaseResponse;
import com.zalbevia.network.ResponseCallback;

class BookUnlockCallback implements ResponseCallback<BaseResponse> {
    final BookOpenCallbackWithContext parent;

    BookUnlockCallback(BookOpenCallbackWithContext parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        this.parent.adapter.bookManager.getBookDetail(this.parent.book.id, this.parent.needsUnlock, new BookUnlockDetailCallback(this));
    }

    @Override
    public void onFailure(BaseException exception, Throwable e) {
        this.parent.adapter.activity.dismissLoading();
        this.parent.adapter.bookManager.handleError(exception, e);
    }
}
