/*
 * Pull-to-refresh handler that reloads HwInfoFragment's data through loadData.
 */
package com.zalbevia.student.fragment;

import com.zalbevia.view.pulllistview.PullListView;

class HwInfoRefreshListener implements PullListView.RefreshListener {

    private HwInfoFragment fragment;

    HwInfoRefreshListener(HwInfoFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {

        this.fragment.loadData();
    }
}
