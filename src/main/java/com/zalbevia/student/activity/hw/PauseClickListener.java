package com.zalbevia.student.activity.hw;

import android.view.View;

/**
 * The share panel's cancel button closes it.
 */
class PauseClickListener implements View.OnClickListener {

    final HwBaseActivity activity;

    PauseClickListener(final HwBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideShareView();
    }
}
