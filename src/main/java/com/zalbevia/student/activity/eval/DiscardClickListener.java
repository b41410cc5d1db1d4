/*
 * Asks the user to confirm giving up the evaluation, passing DiscardConfirmListener and null as
 * the dialog's listeners.
 */
package com.zalbevia.student.activity.eval;

import android.view.View;

class DiscardClickListener implements View.OnClickListener {

    final EvalActivity activity;

    DiscardClickListener(EvalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showConfirmDialog("确定要放弃测评？", new DiscardConfirmListener(this), null);
    }
}
