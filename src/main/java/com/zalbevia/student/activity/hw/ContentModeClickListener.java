/*
 * Click handler that only forwards the click to the content activity's submitWork; the clicked
 * view is not used.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

class ContentModeClickListener implements View.OnClickListener {

    final HwContentActivity activity;

    ContentModeClickListener(final HwContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitWork();
    }
}// end of class
