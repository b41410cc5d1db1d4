package com.zalbevia.student.activity.book;

import android.view.View;

/**
 * Toggles auto-play; the pending step is always removed first so toggling never leaves two
 * schedules.
 */
class HorizontalReadAutoPlayToggleListener implements View.OnClickListener {
    final HorizontalReadActivity activity;

    HorizontalReadAutoPlayToggleListener(HorizontalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleButton.setSelected(!activity.toggleButton.isSelected());
        activity.handler.removeCallbacks(activity.autoPlayRunnable);

        if (!activity.isAutoPlaying) {
            activity.autoPlayPanel.setVisibility(View.VISIBLE);
            activity.autoPlayPanel.bringToFront();

            // With audio, playback drives the next step; without audio, a 3000 ms timer is
            // scheduled instead.
            if (activity.reader.getCurrentQuestion() != null && activity.reader.getCurrentQuestion().audioUrl != null) {
                activity.playCurrentAudio();
                activity.isAutoPlaying = true;
            } else {
                activity.isAutoPlaying = true;
                activity.scheduleAutoPlay(3000);
            }
        } else {
            // Turning off stops the audio and hides the panel.
            activity.isAutoPlaying = false;
            activity.autoPlayPanel.setVisibility(View.GONE);
            activity.audioPlayer.stop();
        }
    }
}
