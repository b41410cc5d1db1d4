/*
 * Retry hint click for BookListActivity. It shows the loading view and asks for the list again.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final BookListErrorCallback owner;

    RetryClickListener(BookListErrorCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The loading view is shown before refreshList so the user sees activity while the request
        // is running.
        owner.activity.showLoadingView(owner.activity.loadingView);
        owner.activity.refreshList();
    }
}
