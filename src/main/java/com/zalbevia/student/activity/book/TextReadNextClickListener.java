/*
 * Next button for manual reading. Clicks are ignored while playing is true.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

import com.zalbevia.student.R;

class TextReadNextClickListener implements View.OnClickListener {
    final TextReadActivity activity;

    TextReadNextClickListener(TextReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.playing) {
            // On the last question the button is only greyed, and the position does not move.
            if (activity.homeworkManager.isLastQuestion()) {
                activity.nextButton.setTextColor(activity.getResources().getColor(R.color.gray_a));
            } else {
                activity.audioPlayer.stopPlayback();
                activity.homeworkManager.nextQuestion();
                activity.scrollToCurrent();
                activity.updateNavButtons();
                // Schedules the same 400 ms step that auto-play uses for a question with audio.
                activity.scheduleAutoNext(400);
            }
        }
    }
}
