package com.zalbevia.student.activity.hw;

import android.view.View;

/**
 * Toggles recording through the activity.
 */
class RecordToggleClickListener implements View.OnClickListener
{
    final HwRecordVideoActivity activity;

    RecordToggleClickListener(HwRecordVideoActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        activity.toggleRecording();

    }
}
