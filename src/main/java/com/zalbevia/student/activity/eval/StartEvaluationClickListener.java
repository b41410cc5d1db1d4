/*
 * Start button inside the notice panel; it launches EvalActivity with the evaluation id from the
 * index response. The panel is hidden again when the index screen resumes.
 */
package com.zalbevia.student.activity.eval;

import android.view.View;

/**
 * 开始评测，调用 EvalActivity.start
 */
class StartEvaluationClickListener implements View.OnClickListener {
    final EvalIndexActivity activity;

    StartEvaluationClickListener(EvalIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EvalActivity.start(activity, activity.response.evaluation.id);
    }
}
