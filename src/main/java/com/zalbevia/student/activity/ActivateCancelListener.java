/*
 * Click handler for the activation dialog's cancel button: it cancels the dialog it was built with
 * and does nothing else.
 */
package com.zalbevia.student.activity;

import android.app.Dialog;
import android.view.View;

class ActivateCancelListener implements View.OnClickListener {
    final BaseActivity activity;
    final Dialog dialog;

    ActivateCancelListener(BaseActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
