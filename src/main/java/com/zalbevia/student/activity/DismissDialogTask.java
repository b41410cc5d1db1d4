/*
 * Delayed runnable that closes a dialog only if it is still showing, so an already closed dialog
 * is left alone.
 */
package com.zalbevia.student.activity;

import android.app.Dialog;

class DismissDialogTask implements Runnable{
    final BaseActivity activity;
    final Dialog dialog;

    DismissDialogTask(BaseActivity activity,Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
