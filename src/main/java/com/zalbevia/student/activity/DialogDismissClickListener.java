/*
 * Closes a dialog on click by cancelling it, which also fires any cancel listener set on that
 * dialog.
 */
package com.zalbevia.student.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener{
    final CheckInActivity checkInActivity;
    final Dialog dialog;
    DialogDismissClickListener(CheckInActivity checkInActivity, Dialog dialog){
        this.checkInActivity=checkInActivity;
        this.dialog=dialog;
    }
    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
