/*
 * On scroll to the end, decides whether another history page exists and either asks the activity
 * to load it or marks the list as finished.
 */
package com.zalbevia.student.activity.eval;

import com.zalbevia.view.pulllistview.PullListView;

class HistoryLoadMoreListener implements PullListView.MoreListener {
    final EvalHistoryActivity activity;

    HistoryLoadMoreListener(EvalHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // More is fetched only after a first page has loaded and totalCount exceeds the rows held:
        // with 25 total and 20 shown it loads, with 20 and 20 it stops.
        if (activity.listResponse != null
                && activity.listResponse.totalCount > activity.adapter.getCount()) {
            activity.loadMore();
        } else {
            activity.historyList.setNoMore(true);
            activity.showToast("没有更多了");
            // Ends the load-more state even though no request was made.
            activity.historyList.onMoreComplete();
        }
    }
}
