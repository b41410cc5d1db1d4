package com.zalbevia.student.activity.book;

import android.view.View;

/**
 * Toggles continuous click-read playback for the activity; the activity's playing flag decides
 * which branch runs, and the toggle button's selected state is flipped independently of it.
 */
class ClickReadToggleListener implements View.OnClickListener {
    final ClickReadActivity activity;

    ClickReadToggleListener(ClickReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.autoplayImg.setSelected(!activity.autoplayImg.isSelected());
        // Any pending auto-play step is dropped first so it cannot fire after the state below
        // changes.
        activity.handler.removeCallbacks(activity.checkFinishTask);

        if (!activity.playing) {
            activity.maskView.setVisibility(View.VISIBLE);
            activity.maskView.bringToFront();
            activity.maskView.setClickable(true);

            // Playback always restarts from the page's first question, not from where it last
            // stopped.
            activity.homeworkManager.setQuestionIndex(0);

            // Without audio, the content screen is opened directly and the mask is hidden, but
            // playing still becomes true.
            if (activity.homeworkManager.getCurrentQuestion() != null && activity.homeworkManager.getCurrentQuestion().audioUrl != null) {
                activity.playCurrentAudio();
                activity.playing = true;
            } else {
                activity.playing = true;
                activity.maskView.setVisibility(View.GONE);
                activity.openContent();
            }
        } else {
            activity.playing = false;
            activity.maskView.setVisibility(View.GONE);
            activity.audioPlayer.stopPlayback();
        }
    }
}
