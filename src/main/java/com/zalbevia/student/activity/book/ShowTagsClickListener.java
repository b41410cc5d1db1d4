/*
 * Click listener on BookDetailActivity that hides the hint and calls redownloadBook.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

class ShowTagsClickListener implements View.OnClickListener {

    final BookDetailActivity activity;

    ShowTagsClickListener(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The hint is cleared first, so it does not cover the content that redownloadBook reloads.
        activity.hideHintView();
        activity.redownloadBook();
    }
}
