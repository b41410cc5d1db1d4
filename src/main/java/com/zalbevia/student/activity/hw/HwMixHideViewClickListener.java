package com.zalbevia.student.activity.hw;

import android.view.View;

/**
 * Hides the hint view.
 */
class HwMixHideViewClickListener implements View.OnClickListener
{
    final HwMixActivity activity;

    HwMixHideViewClickListener(HwMixActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        activity.hintView.setVisibility(View.GONE);

    }
}
