package com.zalbevia.student.activity.hw;

import android.view.View;

import com.zalbevia.student.response.vo.Question;

/**
 * Starts or stops auto-play. While it runs the mask blocks input and each question is read in
 * turn; one without audio waits 3 s before the next.
 */
class VerticalReadPlayClickListener implements View.OnClickListener {

    final HwVerticalReadActivity activity;

    VerticalReadPlayClickListener(final HwVerticalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playButton.setSelected(!activity.playButton.isSelected());
        activity.handler.removeCallbacks(activity.hideMaskRunnable);
        if (!activity.autoPlaying) {
            activity.autoPlaying = true;
            activity.maskView.setVisibility(View.VISIBLE);
            activity.maskView.bringToFront();
            Question question = activity.homeworkManager.getCurrentQuestion();
            if (question != null && question.audioUrl != null) {
                activity.playQuestionAudio();
            } else {
                activity.hideMaskDelayed(3000);
            }
        } else {
            activity.autoPlaying = false;
            activity.maskView.setVisibility(View.GONE);
            activity.audioPlayer.stopPlayback();
        }
    }
}
