/*
 * Enter button. While no recording runs, it unlocks answering and moves the mix pager one page to
 * the right.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

class HwMixEnterClickListener implements View.OnClickListener
{
    final HwMixActivity activity;

    HwMixEnterClickListener(HwMixActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        if (!activity.isRecording) {

            activity.answerLocked = false;

            activity.viewPager.arrowScroll(View.FOCUS_RIGHT);

        }

    }
}
