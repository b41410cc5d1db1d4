/*
 * Cancel-button handler for the permission dialog: it runs the caller's listener if given, then
 * cancels the dialog, so the dialog closes even with a null listener.
 */
package com.zalbevia.student.activity;

import android.app.Dialog;
import android.view.View;

class PermissionDialogClickListener implements View.OnClickListener{
    final BaseActivity activity;
    final View.OnClickListener listener;
    final Dialog dialog;

    PermissionDialogClickListener(BaseActivity activity, View.OnClickListener listener,Dialog dialog) {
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
