/*
 * Retry action for the no-network hint: shows the loading view and reloads the list, reaching the
 * activity through the load callback it holds.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

class BookListRetryListener implements View.OnClickListener {
    final BookListLoadCallback callback;

    BookListRetryListener(BookListLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        this.callback.activity.showLoadingView(this.callback.activity.loadingView);
        this.callback.activity.refreshList();
    }
}
