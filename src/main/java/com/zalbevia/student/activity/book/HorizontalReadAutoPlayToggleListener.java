/*
 * Starts or stops auto-play in the horizontal reader. The activity's autoPlay flag picks the
 * branch, and the button's selected state flips on its own.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

class HorizontalReadAutoPlayToggleListener implements View.OnClickListener {
    final HorizontalReadActivity activity;

    HorizontalReadAutoPlayToggleListener(HorizontalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.autoplayImg.setSelected(!activity.autoplayImg.isSelected());
        // The pending auto-play step is removed first, so a stale one cannot fire after the state
        // changes.
        activity.handler.removeCallbacks(activity.autoPlayTask);

        if (!activity.autoPlay) {
            // The touch mask goes on top while auto-play runs.
            activity.touchMaskView.setVisibility(View.VISIBLE);
            activity.touchMaskView.bringToFront();

            if (activity.homeworkManager.getCurrentQuestion() != null && activity.homeworkManager.getCurrentQuestion().audioUrl != null) {
                activity.checkAudioAvailable();
                activity.autoPlay = true;
            } else {
                // With no audio, the first advance is scheduled 3000 ms out. autoPlay becomes true
                // in both branches.
                activity.autoPlay = true;
                activity.scheduleAutoPlay(3000);
            }
        } else {
            activity.autoPlay = false;
            activity.touchMaskView.setVisibility(View.GONE);
            activity.audioPlayer.stopPlayback();
        }
    }
}
