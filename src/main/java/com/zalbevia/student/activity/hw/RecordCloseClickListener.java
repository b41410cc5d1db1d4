package com.zalbevia.student.activity.hw;

import android.view.View;

/**
 * Recording is stopped before finishing so the recorder is released.
 */
class RecordCloseClickListener implements View.OnClickListener
{
    final HwRecordVideoActivity activity;

    RecordCloseClickListener(HwRecordVideoActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        activity.stopRecording();
        activity.finish();

    }
}
