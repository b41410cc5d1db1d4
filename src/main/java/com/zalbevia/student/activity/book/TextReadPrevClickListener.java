/*
 * Previous button for manual reading; it mirrors the next button, and clicks during playback do
 * nothing.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

import com.zalbevia.student.R;

class TextReadPrevClickListener implements View.OnClickListener {
    final TextReadActivity activity;

    TextReadPrevClickListener(TextReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.playing) {
            // On the first question the button turns grey and the position stays.
            if (activity.homeworkManager.isFirstQuestion()) {
                activity.prevButton.setTextColor(activity.getResources().getColor(R.color.gray_a));
            } else {
                activity.audioPlayer.stopPlayback();
                // Moves back one question, then schedules the same 400 ms step as the next button.
                activity.homeworkManager.previousQuestion();
                activity.scrollToCurrent();
                activity.updateNavButtons();
                activity.scheduleAutoNext(400);
            }
        }
    }
}
