/*
 * Back button handler for the history detail screen; a click finishes that activity and returns to
 * the screen below it.
 */
package com.zalbevia.student.activity.eval;

import android.view.View;

class DetailBackClickListener implements View.OnClickListener {
    final EvalHistoryDetailActivity activity;

    DetailBackClickListener(EvalHistoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
