/*
 * Close button of the report screen. It finishes the report activity and does nothing else.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

class ReportCloseClickListener implements View.OnClickListener
{
    final HwReportActivity activity;

    ReportCloseClickListener(HwReportActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        activity.finish();

    }
}
