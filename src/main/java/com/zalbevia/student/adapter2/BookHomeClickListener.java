/*
 * Opens the detail of the tapped book cover, reading the book from the view's tag and asking for
 * statistics only for book types 2 and 4.
 */
package com.zalbevia.student.adapter2;

import android.content.Context;
import android.view.View;

import com.zalbevia.student.response.vo.Book;

class BookHomeClickListener implements View.OnClickListener {
	final BookHomeAdapter adapter;
	final Context context;

	BookHomeClickListener(BookHomeAdapter adapter, Context context) {
		this.adapter = adapter;
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		Book book = (Book) view.getTag();
		if (book.type == 2 || book.type == 4) {

			adapter.loadBookDetail(book, context, true);

		} else {
			adapter.loadBookDetail(book, context, false);
		}

	}
}
