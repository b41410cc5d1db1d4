package com.zalbevia.student.fragment;

import android.view.View;

/**
 * Retry handler for the show list. It hides the hint view, shows the loading view and requests
 * page 1 again.
 */
class ShowFailClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        fragment.hideView(fragment.hintView);
        fragment.showLoading(fragment.loadingView);
        fragment.loadFirstPage();
    }

    final ShowFragment fragment;

    ShowFailClickListener(ShowFragment fragment) {
        this.fragment = fragment;
    }
}
