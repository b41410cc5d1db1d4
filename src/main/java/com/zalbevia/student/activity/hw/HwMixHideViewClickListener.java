/*
 * Holds the mix activity and sets its answer container to GONE, so the panel takes no layout space
 * until it is made visible again.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

/**
 * Closes the answer and analysis panel.
 */
class HwMixHideViewClickListener implements View.OnClickListener
{
    final HwMixActivity activity;

    HwMixHideViewClickListener(HwMixActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        activity.answerContainer.setVisibility(View.GONE);

    }
}
