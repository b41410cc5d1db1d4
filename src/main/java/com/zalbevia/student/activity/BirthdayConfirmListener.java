package com.zalbevia.student.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Takes the picked date as the birthday to save with the profile and shows it.
 */
class BirthdayConfirmListener implements View.OnClickListener {

    final FirstLoginActivity activity;
    final Dialog dialog;

    BirthdayConfirmListener(FirstLoginActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The month picker counts 1 to 12, Calendar months from 0.
        activity.calendar.set(activity.yearPicker.getValue(), activity.monthPicker.getValue() - 1, activity.dayPicker.getValue());
        activity.delivery.birthday = activity.calendar.getTimeInMillis();
        activity.refreshInfoViews();
        dialog.dismiss();
    }
}
