package com.zalbevia.student.activity.hw;

import android.view.View;

/**
 * Tapping outside the share panel closes it.
 */
class ContinueClickListener implements View.OnClickListener {

    final HwBaseActivity activity;

    ContinueClickListener(final HwBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideShareView();
    }
}
