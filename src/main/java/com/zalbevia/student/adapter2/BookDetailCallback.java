/*
 * Handles the result of a book detail request started from the book home list. On success it hides
 * the loading indicator and opens the book's detail screen. On failure it hides the indicator and
 * then either offers activation or passes the error to the adapter's API object.
 */
package com.zalbevia.student.adapter2;

import android.content.Context;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.activity.book.BookDetailActivity;
import com.zalbevia.student.response.BookDetailResponse;
import com.zalbevia.student.response.vo.Book;

class BookDetailCallback implements ResponseCallback<BookDetailResponse> {
	final BookHomeAdapter adapter;
	final Context context;
	final Book book;
	final boolean withStats;

	BookDetailCallback(BookHomeAdapter adapter, Context context, Book book, boolean withStats) {
		this.adapter = adapter;
		this.context = context;
		this.book = book;
		this.withStats = withStats;
	}

	@Override
	public void onSuccess(BookDetailResponse o) {
		// Loading is dismissed on both paths, matching the showLoading call made before the
		// request.
		adapter.activity.dismissLoading();
		BookDetailActivity.start(context, o.book);
	}

	@Override
	public void onFailure(BaseException e, Throwable throwable) {
		adapter.activity.dismissLoading();
		// Code 101901: the book is locked; an accepted activation code opens it.
		if (e.code == 101901) {
			adapter.activity.showActivateDialog(book.id, new BookOpenCallback(this));
		} else {
			adapter.detailManager.handleError(e, throwable);
		}
	}
}
