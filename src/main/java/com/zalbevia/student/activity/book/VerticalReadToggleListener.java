/*
 * Starts or stops vertical-reader auto-play. audioPlaying picks the branch, and the button's
 * selected state flips either way.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

class VerticalReadToggleListener implements View.OnClickListener {
    final VerticalReadActivity activity;

    VerticalReadToggleListener(VerticalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.autoplayImg.setSelected(!activity.autoplayImg.isSelected());
        // The pending hide task is removed first, so it cannot fire into the new state.
        activity.hideHandler.removeCallbacks(activity.hideRunnable);

        if (!activity.audioPlaying) {
            activity.maskView.setVisibility(View.VISIBLE);
            activity.maskView.bringToFront();

            if (activity.homeworkManager.getCurrentQuestion() != null && activity.homeworkManager.getCurrentQuestion().audioUrl != null) {
                // With audio, starting runs showSaveProgress; without audio, the first advance
                // comes in 3000 ms. audioPlaying becomes true in both branches.
                activity.showSaveProgress();
                activity.audioPlaying = true;
            } else {
                activity.audioPlaying = true;
                activity.scheduleAutoAdvance(3000);
            }
        } else {
            activity.audioPlaying = false;
            activity.maskView.setVisibility(View.GONE);
            activity.audioPlayer.stopPlayback();
        }
    }
}
