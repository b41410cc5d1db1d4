/*
 * Reloads ShowFragment's first page when its list is pulled to refresh, by calling loadFirstPage
 * directly.
 */
package com.zalbevia.student.fragment;

import com.zalbevia.view.pulllistview.PullListView;

class ShowRefreshListener implements PullListView.RefreshListener {
    final ShowFragment showFragment;

    ShowRefreshListener(ShowFragment showFragment) {
        this.showFragment = showFragment;
    }

    @Override
    public void onRefresh() {
        showFragment.loadFirstPage();
    }
}
