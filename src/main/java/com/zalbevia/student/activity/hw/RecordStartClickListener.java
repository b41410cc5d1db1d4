package com.zalbevia.student.activity.hw;

import android.view.View;

/**
 * Starts recording through the activity.
 */
class RecordStartClickListener implements View.OnClickListener
{
    final HwRecordVideoActivity activity;

    RecordStartClickListener(HwRecordVideoActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        activity.startRecording();

    }
}
