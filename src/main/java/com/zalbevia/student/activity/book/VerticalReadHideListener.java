/*
 * Ends auto-play in the vertical reader and opens the current question. It unselects the button,
 * hides the mask, clears audioPlaying and drops the pending hide task first.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

class VerticalReadHideListener implements View.OnClickListener {
    final VerticalReadActivity activity;

    VerticalReadHideListener(VerticalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // hide mask
        activity.autoplayImg.setSelected(false);
        activity.maskView.setVisibility(View.GONE);

        activity.audioPlaying = false;
        activity.hideHandler.removeCallbacks(activity.hideRunnable);

        // go to question
        activity.openQuestion();
    }
}
