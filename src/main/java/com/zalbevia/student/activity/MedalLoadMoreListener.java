/*
 * Decides on pull-up whether more medals exist: with 20 loaded of totalCount 45 it fetches the
 * next page, and with 45 of 45 it disables load-more and ends the spinner. Expects
 * medalListResponse from an earlier load.
 */
package com.zalbevia.student.activity;

import com.zalbevia.view.pulllistview.PullListView;

class MedalLoadMoreListener implements PullListView.MoreListener {


    final MyMedalActivity activity;


    MedalLoadMoreListener(MyMedalActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onLoadMore() {
        if (activity.medals.size() < activity.medalListResponse.totalCount) {
            activity.loadMoreMedals();
        } else {
            activity.listView.setNoMore(true);
            activity.showToast("没有更多了");
            activity.listView.onMoreComplete();
        }
    }


}
