/*
 * Opens BookListActivity for the BookTag captured at construction when its view is tapped. It uses
 * the clicked view's own context rather than a stored one.
 */
package com.zalbevia.student.adapter2;

import android.view.View;

import com.zalbevia.student.activity.book.BookListActivity;
import com.zalbevia.student.response.vo.BookTag;

class TagClickListener implements View.OnClickListener {
    final BookHomeAdapter owner;
    final BookTag tag;

    TagClickListener(BookHomeAdapter owner, BookTag bookTag) {
        this.owner = owner;
        this.tag = bookTag;
    }

    @Override
    public void onClick(View v) {
        BookListActivity.start(v.getContext(), this.tag);
    }
}
