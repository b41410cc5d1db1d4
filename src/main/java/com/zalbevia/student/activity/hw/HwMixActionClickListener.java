package com.zalbevia.student.activity.hw;

import android.view.View;

/**
 * Passes the click to the mix activity's action.
 */
class HwMixActionClickListener implements View.OnClickListener
{
    final HwMixActivity activity;

    HwMixActionClickListener(HwMixActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        activity.performAction();

    }
}
