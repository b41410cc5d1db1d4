package com.zalbevia.student.activity.hw;

import android.view.View;

import com.zalbevia.util.DateFormatter;

/**
 * Copies the recording (tempFilePath) to the answer's path (videoPath) before submitting, so the
 * upload finds it there.
 */
class RecordSaveClickListener implements View.OnClickListener
{
    final HwRecordVideoActivity activity;

    RecordSaveClickListener(HwRecordVideoActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        DateFormatter.copyFile(activity.tempFilePath, activity.videoPath);
        activity.submitHomework();

    }
}
