/*
 * Retry click for BookDetailActivity. It hides the hint and then downloads the book again.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final BookDetailActivity activity;

    RefreshClickListener(BookDetailActivity activity)  {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The hint is hidden first so it does not stay over the screen while the new download
        // runs.
        activity.hideHintView();
        activity.downloadBook();
   }
}
