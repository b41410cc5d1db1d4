/*
 * Starts or stops text-reader playback. The activity's playing flag picks the branch, and the play
 * button's selected state flips either way.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

class TextReadToggleListener implements View.OnClickListener {
    final TextReadActivity activity;

    TextReadToggleListener(TextReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Pending steps are cancelled before either branch, so none can fire into the new state.
        activity.cancelCallbacks();
        activity.playButton.setSelected(!activity.playButton.isSelected());

        if (!activity.playing) {
            activity.audioPlayer.stopPlayback();

            activity.maskView.setVisibility(View.VISIBLE);
            activity.maskView.bringToFront();

            // Starting always rewinds to the first question of the whole homework, global index 0.
            activity.homeworkManager.seekToGlobalIndex(0);
            activity.scrollToCurrent();
            activity.updateNavButtons();

            // With audio, the first step runs in 400 ms; without audio, a 3000 ms wait starts.
            // playing becomes true in both branches.
            if (activity.homeworkManager.getCurrentQuestion() != null && activity.homeworkManager.getCurrentQuestion().audioUrl != null) {
                activity.scheduleAutoNext(400);
                activity.playing = true;
            } else {
                activity.playing = true;
                activity.waitForPlaybackEnd(3000);
            }
        } else {
            activity.playing = false;
            activity.maskView.setVisibility(View.GONE);
            activity.audioPlayer.stopPlayback();
        }
    }
}
