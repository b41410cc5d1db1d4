package com.zalbevia.student.activity.book;

import android.view.View;

/**
 * Toggles continuous click-read playback for the activity; the activity's isPlaying flag decides
 * which branch runs, and the toggle button's selected state is flipped independently of it.
 */
class ClickReadToggleListener implements View.OnClickListener {
    final ClickReadActivity activity;

    ClickReadToggleListener(ClickReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleButton.setSelected(!activity.toggleButton.isSelected());
        activity.controlBar.reset();
        // Any pending hide callback is dropped first so it cannot fire after the state below
        // changes.
        activity.handler.removeCallbacks(activity.hideRunnable);

        if (!activity.isPlaying) {
            activity.overlay.setVisibility(View.VISIBLE);
            activity.overlay.bringToFront();
            activity.overlay.setClickable(true);

            // Playback always restarts from position 0, not from where it last stopped.
            activity.reader.setPosition(0);

            // Without audio, the question is opened directly and the overlay is hidden, but
            // isPlaying still becomes true.
            if (activity.reader.getCurrentQuestion() != null && activity.reader.getCurrentQuestion().audioUrl != null) {
                activity.playCurrentAudio();
                activity.isPlaying = true;
            } else {
                activity.isPlaying = true;
                activity.overlay.setVisibility(View.GONE);
                activity.openQuestion();
            }
        } else {
            activity.isPlaying = false;
            activity.overlay.setVisibility(View.GONE);
            activity.audioPlayer.stop();
        }

        // Play control is shown only while not playing.
        activity.controlBar.setPlayVisible(!activity.isPlaying);
        activity.controlBar.setAnimated(true);
    }
}
