package com.zalbevia.student.activity.hw;

import android.view.View;

import java.io.File;

/**
 * Submits only if a recording file exists at tempFilePath; otherwise shows a "no recording yet"
 * toast.
 */
class RecordFinishClickListener implements View.OnClickListener
{
    final HwRecordVideoActivity activity;

    RecordFinishClickListener(HwRecordVideoActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        if(new File(activity.tempFilePath).exists()) {
            activity.startSubmitTask();
        }else{
            activity.showToast("您还没有录像");
        }

    }
}
