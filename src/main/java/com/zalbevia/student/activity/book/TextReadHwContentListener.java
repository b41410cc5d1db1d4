package com.zalbevia.student.activity.book;

import android.view.View;

import com.zalbevia.student.activity.hw.HwContentActivity;

/**
 * Opens homework from the initial mode after hiding the mask.
 */
class TextReadHwContentListener implements View.OnClickListener {
    final TextReadActivity activity;

    TextReadHwContentListener(TextReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // hide mask
        activity.toggleButton.setSelected(false);
        activity.maskView.setVisibility(View.GONE);

        // 开始作业
        activity.homework.curTypeAndMode = activity.initialTypeAndMode;
        // Cleared so the start is not redirected.
        activity.homework.gotoModeTypeAndMode = null;

        HwContentActivity.start(v.getContext(), activity.homework);
    }
}
