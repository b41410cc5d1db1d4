/*
 * Wraps a dialog button's click: it runs the given action with the clicked view, if there is one,
 * and then cancels the dialog.
 */
package com.zalbevia.student.activity;

import android.app.Dialog;
import android.view.View;

 class DialogActionClickListener implements View.OnClickListener{
    final BaseActivity activity;
     final View.OnClickListener actionClick;
    final Dialog dialog;

     DialogActionClickListener(BaseActivity activity, View.OnClickListener actionClick, Dialog dialog){
        this.activity=activity;
        this.actionClick=actionClick;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        // actionClick may be null. The dialog is still cancelled, so a button with no action just
        // closes it.
        if(this.actionClick!=null) {
            this.actionClick.onClick(v);
        }
        this.dialog.cancel();
    }
}
