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
        activity.autoplayImg.setSelected(false);
        activity.touchMaskView.setVisibility(View.GONE);

        // 直接打开作业
        activity.homework.curTypeAndMode = activity.gotoMode;
        // The do-homework mode becomes the current one and the goto mode is cleared, so the
        // homework screen opens in that mode.
        activity.homework.gotoModeTypeAndMode = null;

        activity.autoPlay = false;
        // Pending auto-play steps are removed so none fire after the homework screen opens.
        activity.handler.removeCallbacks(activity.autoPlayTask);

        HwContentActivity.start(v.getContext(), activity.homework);
    }
}
