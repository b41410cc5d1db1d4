/*
 * Click handler shared by every book cover. It reads the Book stored as the clicked view's tag and
 * asks the adapter to open it, passing true as the unlock flag only for types 2 and 4.
 */
package com.zalbevia.student.adapter2;

import android.content.Context;
import android.view.View;

import com.zalbevia.student.response.vo.Book;

class BookItemClickListener implements View.OnClickListener {
    final BookListAdapter adapter;
    final Context context;

    BookItemClickListener(BookListAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Relies on bindBook having stored the cover's Book as its tag.
        Book book = (Book) v.getTag();
        if (book.type == (byte) 2 || book.type == (byte) 4) {
            this.adapter.openBook(book, this.context, true);
        } else {
            this.adapter.openBook(book, this.context, false);
        }
    }
}
