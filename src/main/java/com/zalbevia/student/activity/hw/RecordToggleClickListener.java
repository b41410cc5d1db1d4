package com.zalbevia.student.activity.hw;

import android.view.View;

/**
 * The cancel button leaves the screen, asking first when a recording is not submitted.
 */
class RecordToggleClickListener implements View.OnClickListener
{
    final HwRecordVideoActivity activity;

    RecordToggleClickListener(HwRecordVideoActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        activity.handleBack();

    }
}
