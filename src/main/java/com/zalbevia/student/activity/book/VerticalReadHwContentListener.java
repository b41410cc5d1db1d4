/*
 * Works like the vertical reader's hide listener, except that before opening the question it moves
 * the homework into the do-homework mode.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

class VerticalReadHwContentListener implements View.OnClickListener {
    final VerticalReadActivity activity;

    VerticalReadHwContentListener(VerticalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // hide mask
        activity.autoplayImg.setSelected(false);
        activity.maskView.setVisibility(View.GONE);

        // 开始作业
        activity.homework.curTypeAndMode = activity.gotoMode;
        // curTypeAndMode takes gotoMode and the goto mode is cleared, so only the do-homework mode
        // stays set.
        activity.homework.gotoModeTypeAndMode = null;

        activity.audioPlaying = false;
        activity.hideHandler.removeCallbacks(activity.hideRunnable);

        // go to question
        activity.openQuestion();
    }
}
