/*
 * Cancel-button handler for BaseActivity's update dialog: it runs the caller's listener when one
 * was given, then cancels the dialog, so a null listener just closes it.
 */
package com.zalbevia.student.activity;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener{
    final BaseActivity activity;
    final View.OnClickListener listener;
    final Dialog dialog;

    CancelDialogClickListener(BaseActivity activity, View.OnClickListener listener,Dialog dialog) {
        this.activity = activity;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        dialog.cancel();
    }
}
