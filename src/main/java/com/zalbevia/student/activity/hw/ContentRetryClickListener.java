/*
 * Retry handler: it disables the view returned by showHeaderRightTextButton, then starts the
 * content activity's submit task again.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

class ContentRetryClickListener implements View.OnClickListener {

    final HwContentActivity activity;

    ContentRetryClickListener(final HwContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showHeaderRightTextButton().setEnabled(false);
        activity.startSubmitTask();
    }
}// end of class
