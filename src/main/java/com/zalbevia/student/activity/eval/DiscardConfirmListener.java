/*
 * Closes the evaluation activity once the discard dialog is confirmed; no answer is submitted
 * here.
 */
package com.zalbevia.student.activity.eval;

import android.view.View;

class DiscardConfirmListener implements View.OnClickListener {

    final DiscardClickListener parent;

    DiscardConfirmListener(DiscardClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.finish();
    }
}
