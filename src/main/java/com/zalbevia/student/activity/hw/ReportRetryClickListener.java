package com.zalbevia.student.activity.hw;

import android.view.View;

/**
 * Shows the format error dialog.
 */
class ReportRetryClickListener implements View.OnClickListener
{
    final HwReportActivity activity;

    ReportRetryClickListener(HwReportActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        activity.showFormatErrorDialog();

    }
}
