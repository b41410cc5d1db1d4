/*
 * Retry handler for the no-network hint. It reloads the first history page with the full-screen
 * loading view shown, reaching the activity through the failed callback.
 */
package com.zalbevia.student.activity.eval;

import android.view.View;

/**
 * 点击重新加载数据
 */
class RetryLoadClickListener implements View.OnClickListener {
    final HistoryLoadCallback callback;

    RetryLoadClickListener(HistoryLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.activity.loadHistory(true);
    }
}
