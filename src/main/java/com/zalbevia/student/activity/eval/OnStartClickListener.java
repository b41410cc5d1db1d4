/*
 * Handles the start button: it hides the hint view, then loads the evaluation topics.
 */
package com.zalbevia.student.activity.eval;

import android.view.View;

class OnStartClickListener implements View.OnClickListener {

    final EvalActivity activity;

    OnStartClickListener(EvalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideHintView();
        activity.loadEvalTopics();
    }
}
