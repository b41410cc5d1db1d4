/*
 * Submit handler for the evaluation screen. The confirm button's selected state is the gate, so
 * clicks while it is unselected do nothing.
 */
package com.zalbevia.student.activity.eval;

import android.view.View;

/**
 * 提交按钮选中时，调用submitAnswer()
 */
class SubmitClickListener implements View.OnClickListener {
    final EvalActivity activity;

    SubmitClickListener(EvalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.confirmButton.isSelected()) {
            activity.submitAnswer();
        }
    }
}
