/*
 * Pull-to-refresh handler for the notice list; it reloads through NoticeListActivity.loadData
 * without checking the current mode.
 */
package com.zalbevia.student.activity;

import com.zalbevia.view.pulllistview.PullListView;

class NoticeRefreshListener implements PullListView.RefreshListener {


    final NoticeListActivity activity;


    NoticeRefreshListener(NoticeListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onRefresh() {
        activity.loadData();
    }


}
