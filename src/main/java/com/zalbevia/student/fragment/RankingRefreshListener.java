/*
 * Requests the ranking list again on pull-to-refresh, without showing the loading view;
 * RankingListCallback ends the refresh state.
 */
package com.zalbevia.student.fragment;

import com.zalbevia.view.pulllistview.PullListView;

class RankingRefreshListener implements PullListView.RefreshListener {
    final RankingListFragment rankingFragment;

    RankingRefreshListener(RankingListFragment rankingFragment) {
        this.rankingFragment = rankingFragment;
    }

    @Override
    public void onRefresh() {
        rankingFragment.loadRankingList();
    }
}
