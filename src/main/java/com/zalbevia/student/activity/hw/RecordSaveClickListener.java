package com.zalbevia.student.activity.hw;

import android.view.View;

import com.zalbevia.util.DateFormatter;

/**
 * Copies recordPath to fallbackPath before returning the result, so the copy exists when the
 * result is read.
 */
class RecordSaveClickListener implements View.OnClickListener
{
    final HwRecordVideoActivity activity;

    RecordSaveClickListener(HwRecordVideoActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        DateFormatter.copyFile(activity.recordPath, activity.fallbackPath);
        activity.returnResult();

    }
}
