package com.zalbevia.student.activity;

import android.view.View;

/**
 * Save button handler for the info editing screen; it only delegates to the activity.
 */
class UpdateInfoActionClickListener implements View.OnClickListener {

    final UpdateInfoActivity activity;

    UpdateInfoActionClickListener(UpdateInfoActivity activityIn) {
        activity = activityIn;
    }

    @Override
    public void onClick(View v) {
        activity.saveChanges();
    }

}
