/*
 * Handles a ranking reply for the fragment's current tag. A non-empty list is cached under a key
 * of the tag's scope and order, remembered as lastResponse, and shown; an empty one shows a
 * no-data hint. On failure the hint is shown only while nothing has loaded yet.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.R;
import com.zalbevia.student.response.RankingListResponse;
import com.zalbevia.student.response.vo.RankingCacheKey;

class RankingListCallback implements ResponseCallback<RankingListResponse> {
    final RankingListFragment rankingFragment;

    RankingListCallback(RankingListFragment rankingFragment) {
        this.rankingFragment = rankingFragment;
    }

    @Override
    public void onSuccess(RankingListResponse result) {
        rankingFragment.hideLoading();
        // An empty reply is neither cached nor stored in lastResponse, so opening this tag again
        // requests the list again.
        if (result.rankingLists == null || result.rankingLists.size() == 0) {
            rankingFragment.hintImage.setImageResource(R.drawable.img_nonedata);
            rankingFragment.hintView.setVisibility(View.VISIBLE);
            rankingFragment.hintView.bringToFront();
            rankingFragment.listView.onRefreshComplete();
        } else {
            // This key matches the one initViews looks up, so another page with the same scope and
            // order can show this reply without a request.
            RankingCacheKey key = new RankingCacheKey();
            key.scope = rankingFragment.rankingTag.scope;
            key.order = rankingFragment.rankingTag.order;
            rankingFragment.rankingCache.put(key, result);
            rankingFragment.lastResponse = result;
            rankingFragment.listView.setVisibility(View.VISIBLE);
            rankingFragment.adapter.clear();
            rankingFragment.adapter.addAll(result.rankingLists);
            rankingFragment.adapter.notifyDataSetChanged();
            // Refresh is completed here and also in the empty-result branch.
            rankingFragment.listView.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(BaseException exception, Throwable cause) {
        rankingFragment.hideLoading();
        rankingFragment.rankingManager.handleError(exception, cause);
        rankingFragment.listView.onRefreshFailed();
        // When an earlier reply is stored, the list keeps showing it after a failed refresh.
        if (rankingFragment.lastResponse == null) {
            rankingFragment.listView.setVisibility(View.GONE);
            rankingFragment.hintView.setVisibility(View.VISIBLE);
            rankingFragment.hintView.bringToFront();
        }
    }
}
