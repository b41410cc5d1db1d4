package com.zalbevia.student.activity.hw;

import android.view.View;

/**
 * State is reset before the questions and data reload, so the reload starts clean.
 */
class HwMixRefreshClickListener implements View.OnClickListener
{
    final HwMixActivity activity;

    HwMixRefreshClickListener(HwMixActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        activity.resetState();
        activity.reloadQuestions();
        activity.refreshData();

    }
}
