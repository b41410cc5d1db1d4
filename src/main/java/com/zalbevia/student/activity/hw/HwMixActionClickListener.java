package com.zalbevia.student.activity.hw;

import android.view.View;

/**
 * The header's back button asks before leaving an open homework.
 */
class HwMixActionClickListener implements View.OnClickListener
{
    final HwMixActivity activity;

    HwMixActionClickListener(HwMixActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        activity.confirmExit();

    }
}
