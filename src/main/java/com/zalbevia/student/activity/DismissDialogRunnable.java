/*
 * Runnable that dismisses a dialog if it is still showing when the runnable runs.
 */
package com.zalbevia.student.activity;

import android.app.Dialog;

class DismissDialogRunnable implements Runnable {
    final BaseActivity activity;
     final Dialog dialog;

     DismissDialogRunnable(BaseActivity activity, Dialog dialog){
        this.activity=activity;
        this.dialog=dialog;
    }

    @Override
    public void run() {
        // A null or already hidden dialog is skipped. Any exception thrown by dismiss, such as one
        // raised when the window is already gone, is swallowed.
        if(this.dialog!=null&&this.dialog.isShowing()){
            try {
                this.dialog.dismiss();
            }catch(Exception ex){
                //do nothing
            }
        }
    }
}
