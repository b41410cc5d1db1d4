package com.zalbevia.student.fragment;

import android.view.View;

/**
 * Handler for the show list's hint view. It hides the hint, shows the loading view and requests
 * page 1 again, the same steps as the fail handler.
 */
class ShowLoadClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        fragment.hideView(fragment.hintView);
        fragment.showLoading(fragment.loadingView);
        fragment.loadFirstPage();
    }

    final ShowFragment fragment;

    ShowLoadClickListener(ShowFragment fragment) {
        this.fragment = fragment;
    }
}
