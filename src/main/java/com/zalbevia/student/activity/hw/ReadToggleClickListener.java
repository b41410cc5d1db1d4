/*
 * Play/stop toggle for click-read playback. It flips the button, clears the selection and cancels
 * any pending checkFinishTask. Starting shows a touch-blocking mask and plays from question 0.
 * Stopping hides the mask and stops audio. Either way the fragment is then made ready only when
 * not playing.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

class ReadToggleClickListener implements View.OnClickListener {

    final HwClickReadActivity activity;

    ReadToggleClickListener(final HwClickReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clickReadPlayButton.setSelected(!activity.clickReadPlayButton.isSelected());
        activity.clickReadFragment.clearSelection();

        // Removes any queued checkFinishTask so a stale finish check cannot run after this toggle.
        activity.handler.removeCallbacks(activity.checkFinishTask);

        if (!activity.playing) {
            activity.maskView.setVisibility(View.VISIBLE);
            activity.maskView.bringToFront();
            activity.maskView.setClickable(true);
            // Playback always restarts from question index 0.
            activity.homeworkManager.setQuestionIndex(0);
            if (activity.homeworkManager.getCurrentQuestion() != null && activity.homeworkManager.getCurrentQuestion().audioUrl != null) {
                activity.playCurrentAudio();
                activity.playing = true;
            } else {
                activity.playing = true;
                activity.maskView.setVisibility(View.GONE);
                activity.checkAndHideMask();
            }
        } else {
            activity.playing = false;
            activity.maskView.setVisibility(View.GONE);
            activity.audioPlayer.stopPlayback();
        }

        // The fragment is ready exactly when playing is false.
        activity.clickReadFragment.setReady(activity.playing ? false : true);
        activity.clickReadFragment.updateSelection(true);
    }
}// end of class
