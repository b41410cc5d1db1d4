/*
 * Text-reader click handler that switches the homework from its goto mode to the do-homework mode
 * and then launches the homework screen with it.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

import com.zalbevia.student.activity.hw.HwContentActivity;

/**
 * Opens the homework in the do-homework mode after hiding the mask.
 */
class TextReadHwContentListener implements View.OnClickListener {
    final TextReadActivity activity;

    TextReadHwContentListener(TextReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // hide mask
        activity.playButton.setSelected(false);
        activity.maskView.setVisibility(View.GONE);

        // 开始作业
        activity.homework.curTypeAndMode = activity.gotoMode;
        // Clearing the goto mode after copying it into curTypeAndMode leaves one mode set, the one
        // the screen opens in.
        activity.homework.gotoModeTypeAndMode = null;

        HwContentActivity.start(v.getContext(), activity.homework);
    }
}
