/*
 * Confirm button of the birthday picker dialog: copies the three picker values into the activity's
 * calendar, then refreshes the birth text, submits the birthday and dismisses the dialog, in that
 * order.
 */
package com.zalbevia.student.activity;

import android.app.Dialog;
import android.view.View;

class DateConfirmListener implements View.OnClickListener {


    final MyProfileActivity activity;

    final Dialog dialog;


    DateConfirmListener(MyProfileActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View view) {
        // The month picker starts from 1 while Calendar months start from 0.
        activity.calendar.set(
                activity.yearPicker.getValue(),
                activity.monthPicker.getValue() - 1,
                activity.dayPicker.getValue());
        activity.updateBirthText();
        activity.submitBirthday();
        dialog.dismiss();
    }


}
