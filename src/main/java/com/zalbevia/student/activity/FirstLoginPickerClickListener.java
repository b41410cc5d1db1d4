package com.zalbevia.student.activity;

import android.view.View;

/**
 * The birthday row opens the date picker.
 */
class FirstLoginPickerClickListener implements View.OnClickListener {

    final FirstLoginActivity activity;

    FirstLoginPickerClickListener(FirstLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showBirthdayPicker();
    }
}
