/*
 * Click handler that finishes the EvalActivity it was given, closing the evaluation screen.
 */
package com.zalbevia.student.activity.eval;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {
    final EvalActivity activity;

    FinishActivityClickListener(EvalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
