/*
 * Holds the recording activity and, on each click, calls its switchCamera, with no state or checks
 * of its own.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

/**
 * Switches between the front and back cameras.
 */
class RecordStartClickListener implements View.OnClickListener
{
    final HwRecordVideoActivity activity;

    RecordStartClickListener(HwRecordVideoActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        activity.switchCamera();

    }
}
