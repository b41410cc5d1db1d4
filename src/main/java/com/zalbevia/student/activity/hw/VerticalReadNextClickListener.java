/*
 * Next button. It calls startHomework unless autoPlaying is set and, unlike the mode button,
 * leaves the homework's mode fields as they are.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

class VerticalReadNextClickListener implements View.OnClickListener
{
    final HwVerticalReadActivity activity;

    VerticalReadNextClickListener(HwVerticalReadActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        if (!activity.autoPlaying) {
            activity.startHomework();
        }

    }
}
