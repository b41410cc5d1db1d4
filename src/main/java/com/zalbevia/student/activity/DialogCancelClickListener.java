/*
 * Wraps a dialog's cancel button. The optional listener runs first with the clicked view, and the
 * dialog is cancelled after it.
 */
package com.zalbevia.student.activity;

import android.app.Dialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener{
    final BaseActivity activity;
     final View.OnClickListener listener;
    final Dialog dialog;

     DialogCancelClickListener(BaseActivity activity, View.OnClickListener listener, Dialog dialog){
        this.activity=activity;
        this.listener=listener;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        if(this.listener!=null) {
            this.listener.onClick(v);
        }
        // Cancelling comes after the listener, so the listener runs while the dialog is still
        // showing.
        this.dialog.cancel();
    }
}
