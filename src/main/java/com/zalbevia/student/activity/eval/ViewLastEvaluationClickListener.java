/*
 * Opens the detail page for the student's most recent result. This listener is attached only when
 * lastStudentEvaluation is non-null, so the value passed is never null.
 */
package com.zalbevia.student.activity.eval;

import android.view.View;

/**
 * 查看详述，调用
 * EvalHistoryDetailActivity.java
 */
class ViewLastEvaluationClickListener implements View.OnClickListener {
    final EvalIndexActivity activity;

    ViewLastEvaluationClickListener(EvalIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EvalHistoryDetailActivity.start(v.getContext(), activity.response.lastStudentEvaluation);
    }
}
