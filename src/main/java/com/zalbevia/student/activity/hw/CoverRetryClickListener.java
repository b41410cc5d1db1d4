/*
 * Retry handler for the cover screen: it hides the hint view, then reloads the data.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

class CoverRetryClickListener implements View.OnClickListener {

    final HwCoverActivity activity;

    CoverRetryClickListener(final HwCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideHintView();
        activity.loadData();
    }
}// end of class
