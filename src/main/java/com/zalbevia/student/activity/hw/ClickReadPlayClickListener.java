package com.zalbevia.student.activity.hw;

import android.view.View;

import com.zalbevia.student.response.vo.Topic;

/**
 * The next button: moves to the next question, turning the page when it belongs to the next
 * topic. Ignored during auto-read and on the last question.
 */
class ClickReadPlayClickListener implements View.OnClickListener {

    final HwClickReadActivity activity;

    ClickReadPlayClickListener(final HwClickReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.playing && (!activity.homeworkManager.isLastQuestion() || !activity.homeworkManager.isLastTopic())) {
            Topic preTopic = activity.homeworkManager.getCurrentTopic();
            activity.homeworkManager.nextQuestion();
            if (activity.homeworkManager.getCurrentTopic() != preTopic) {
                activity.clickReadFragment.nextPage();
            } else {
                activity.updateButtons();
                activity.clickReadFragment.updateSelection(true);
                if (activity.type == 2 || activity.homework.hwConfig == null || activity.homework.hwConfig.play == 1) {
                    activity.playCurrentAudio();
                } else {
                    activity.audioPlayer.stopPlayback();
                }
            }
        }
    }
}
