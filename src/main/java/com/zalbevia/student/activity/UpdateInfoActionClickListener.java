package com.zalbevia.student.activity;

import android.view.View;

/**
 * A tap on the blank part of the editing screen puts the keyboard away; saving is the header's
 * button.
 */
class UpdateInfoActionClickListener implements View.OnClickListener {

    final UpdateInfoActivity activity;

    UpdateInfoActionClickListener(UpdateInfoActivity activityIn) {
        activity = activityIn;
    }

    @Override
    public void onClick(View v) {
        activity.toggleSoftInput();
    }

}
