package com.zalbevia.student.activity.hw;

import android.view.View;

/**
 * Detail button of the report: opens the whole homework from the start.
 */
class ReportDetailClickListener implements View.OnClickListener
{
    final HwReportActivity activity;

    ReportDetailClickListener(HwReportActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        activity.openHomework();

    }
}
