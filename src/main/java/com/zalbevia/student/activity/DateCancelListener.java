/*
 * Cancel button of the birthday picker dialog: closes it without touching the calendar, the
 * displayed birth text or the server.
 */
package com.zalbevia.student.activity;

import android.app.Dialog;
import android.view.View;

class DateCancelListener implements View.OnClickListener {


    final MyProfileActivity activity;

    final Dialog dialog;


    DateCancelListener(MyProfileActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View view) {
        dialog.cancel();
    }


}
