package com.zalbevia.student.activity.book;

import android.view.View;

import com.zalbevia.student.activity.hw.HwContentActivity;

/**
 * Leaves reading for the homework screen, resetting auto-play and the mode choice first.
 */
class HorizontalReadHwContentListener implements View.OnClickListener {
    final HorizontalReadActivity activity;

    HorizontalReadHwContentListener(HorizontalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // hide mask
        activity.toggleButton.setSelected(false);
        activity.autoPlayPanel.setVisibility(View.GONE);

        // 直接打开作业
        activity.homework.curTypeAndMode = activity.initialTypeAndMode;
        // Clearing gotoModeTypeAndMode makes the homework start from the initial type and mode.
        activity.homework.gotoModeTypeAndMode = null;

        activity.isAutoPlaying = false;
        // Pending auto-play steps are removed so none fire after the homework screen opens.
        activity.handler.removeCallbacks(activity.autoPlayRunnable);

        HwContentActivity.start(v.getContext(), activity.homework);
    }
}
