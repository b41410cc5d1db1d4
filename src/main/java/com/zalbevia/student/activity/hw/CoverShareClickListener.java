package com.zalbevia.student.activity.hw;

import android.view.View;

/**
 * Reloads the homework after finishing when the share control is clicked.
 */
class CoverShareClickListener implements View.OnClickListener {

    final HwCoverActivity activity;

    CoverShareClickListener(final HwCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reloadHomeworkAfterFinish();
    }
}// end of class
