/*
 * Mode button. While autoPlaying is set, clicks are ignored; otherwise it sets the homework's
 * curTypeAndMode to gotoMode, clears gotoModeTypeAndMode and starts the homework.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

class VerticalReadModeClickListener implements View.OnClickListener
{
    final HwVerticalReadActivity activity;

    VerticalReadModeClickListener(HwVerticalReadActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        if (!activity.autoPlaying) {
            activity.homework.curTypeAndMode = activity.gotoMode;
            activity.homework.gotoModeTypeAndMode = null;
            activity.startHomework();
        }

    }
}
