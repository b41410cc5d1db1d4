/*
 * Closes the book detail screen by finishing the activity it holds when the view it listens to is
 * clicked.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

class BookDetailFinishListener implements View.OnClickListener {
    final BookDetailActivity activity;

    BookDetailFinishListener(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
