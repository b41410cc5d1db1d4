package com.zalbevia.student.activity.hw;

import android.view.View;

/**
 * The camera is let go before finishing (a running recording is ended by onPause).
 */
class RecordCloseClickListener implements View.OnClickListener
{
    final HwRecordVideoActivity activity;

    RecordCloseClickListener(HwRecordVideoActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        activity.audioPlayer.stopPreview();
        activity.finish();

    }
}
