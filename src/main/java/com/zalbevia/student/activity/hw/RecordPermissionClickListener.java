/*
 * Record button click. It requests the default permissions; once they are granted,
 * RecordPermissionCallback steps the recording state.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

class RecordPermissionClickListener implements View.OnClickListener
{
    final HwRecordVideoActivity activity;

    RecordPermissionClickListener(HwRecordVideoActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        activity.requestDefaultPermissions(new RecordPermissionCallback(this));

    }
}
