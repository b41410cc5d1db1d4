package com.zalbevia.student.fragment;

import android.view.View;

/**
 * The no-network hint's tap: hides the hint and loads the book tab again.
 */
class BookHomeRetryListener implements View.OnClickListener {
    final BookHomeFragment fragment;

    BookHomeRetryListener(BookHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideView(fragment.hintView);
        fragment.showLoading(fragment.loadingView);
        fragment.loadBookList();
    }
}
