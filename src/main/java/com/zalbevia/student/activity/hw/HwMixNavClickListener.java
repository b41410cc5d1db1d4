/*
 * Back navigation button. While no recording runs, it moves the mix pager one page to the left;
 * clicks during recording are ignored.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

class HwMixNavClickListener implements View.OnClickListener
{
    final HwMixActivity activity;

    HwMixNavClickListener(HwMixActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        if (!activity.isRecording) {
            activity.viewPager.arrowScroll(View.FOCUS_LEFT);
        }

    }
}
