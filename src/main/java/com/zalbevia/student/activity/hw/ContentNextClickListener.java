/*
 * Click handler that calls the content activity's confirmExit and nothing else; the clicked view
 * is not used.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

class ContentNextClickListener implements View.OnClickListener {

    final HwContentActivity activity;

    ContentNextClickListener(final HwContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmExit();
    }
}// end of class
