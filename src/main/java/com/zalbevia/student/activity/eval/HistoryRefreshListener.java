/*
 * Pull-to-refresh handler that reloads the first history page; false skips the full-screen loading
 * view during the pull.
 */
package com.zalbevia.student.activity.eval;

import com.zalbevia.view.pulllistview.PullListView;

class HistoryRefreshListener implements PullListView.RefreshListener {
    final EvalHistoryActivity activity;

    HistoryRefreshListener(EvalHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadHistory(false);
    }
}
