/*
 * Retries the ranking load when the hint is tapped. It shows the list, hides the hint, starts the
 * loading view and requests the list; the callback hides the loading view again.
 */
package com.zalbevia.student.fragment;

import android.view.View;

class RankingHintClickListener implements View.OnClickListener {
    final RankingListFragment rankingFragment;

    RankingHintClickListener(RankingListFragment rankingFragment) {
        this.rankingFragment = rankingFragment;
    }

    @Override
    public void onClick(View v) {
        rankingFragment.listView.setVisibility(View.VISIBLE);
        rankingFragment.hintView.setVisibility(View.GONE);
        rankingFragment.showLoading();
        rankingFragment.loadRankingList();
    }
}
