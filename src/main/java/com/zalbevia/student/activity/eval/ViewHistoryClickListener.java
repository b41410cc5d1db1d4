/*
 * Opens the paged history list for the current evaluation, passing the evaluation id from the
 * index response.
 */
package com.zalbevia.student.activity.eval;

import android.view.View;

/**
 * 查看历史评测，调用
 * EvalHistoryActivity.java
 */
class ViewHistoryClickListener implements View.OnClickListener {
    final EvalIndexActivity activity;

    ViewHistoryClickListener(EvalIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EvalHistoryActivity.start(activity, activity.response.evaluation.id);
    }
}
