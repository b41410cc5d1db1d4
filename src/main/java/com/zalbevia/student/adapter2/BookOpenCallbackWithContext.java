/*
 * Handles the detail response for a book opened from BookListAdapter, hiding the loading indicator
 * either way. Success starts BookDetailActivity with the returned book. A 101901 failure shows the
 * activation dialog with a BookUnlockCallback, and any other failure goes to
 * bookManager.handleError. The book and needsUnlock are kept so the retry can repeat the same
 * request.
 */
package com.zalbevia.student.adapter2;

import android.content.Context;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.activity.book.BookDetailActivity;
import com.zalbevia.student.response.BookDetailResponse;
import com.zalbevia.student.response.vo.Book;

class BookOpenCallbackWithContext implements ResponseCallback<BookDetailResponse> {
    final BookListAdapter adapter;
    final Context context;
    final Book book;
    final boolean needsUnlock;

    BookOpenCallbackWithContext(BookListAdapter adapter, Context context, Book book, boolean needsUnlock) {
        this.adapter = adapter;
        this.context = context;
        this.book = book;
        this.needsUnlock = needsUnlock;
    }

    @Override
    public void onSuccess(BookDetailResponse response) {
        this.adapter.activity.dismissLoading();
        BookDetailActivity.start(this.context, response.book);
    }

    @Override
    public void onFailure(BaseException exception, Throwable e) {
        this.adapter.activity.dismissLoading();
        // The book has to be activated before its details can be opened.
        if (exception.code == 101901) {
            this.adapter.activity.showActivateDialog(this.book.id, new BookUnlockCallback(this));
            return;
        }
        this.adapter.bookManager.handleError(exception, e);
    }
}
