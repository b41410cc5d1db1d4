package com.zalbevia.student.activity.hw;

import android.view.View;

/**
 * Submit: the chosen options and filled blanks are written into the answers first, since the
 * check, the count and the upload read them there.
 */
class HwMixRefreshClickListener implements View.OnClickListener
{
    final HwMixActivity activity;

    HwMixRefreshClickListener(HwMixActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        activity.fillChoiceAnswers();
        activity.fillBlankAnswers();
        activity.startSubmitTask();

    }
}
