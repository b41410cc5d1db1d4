/*
 * Pull-to-refresh handler that requests the first page of the list again.
 */
package com.zalbevia.student.fragment;

import com.zalbevia.view.pulllistview.PullListView;

class HwListRefreshListener implements PullListView.RefreshListener {

    private HwListFragment fragment;

    HwListRefreshListener(HwListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.loadFirstPage();
    }
}
