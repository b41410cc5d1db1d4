/*
 * Previous-question button for click-read. It steps back one question. A topic change turns the
 * page; otherwise it updates the buttons, the selection and the audio.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

import com.zalbevia.student.response.vo.Topic;

class TopicSwitchClickListener implements View.OnClickListener {

    final HwClickReadActivity activity;

    TopicSwitchClickListener(final HwClickReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ignored while playing, and at the first question of the first topic, where there is
        // nothing before.
        if (!activity.playing && (!activity.homeworkManager.isFirstQuestion() || !activity.homeworkManager.isFirstTopic())) {
            Topic preTopic = activity.homeworkManager.getCurrentTopic();
            activity.homeworkManager.previousQuestion();

            // Topics are compared by reference; a different object after previousQuestion means
            // the step crossed into the previous topic, so the fragment turns back a page.
            if(activity.homeworkManager.getCurrentTopic() != preTopic){
                activity.topicChanged=true;
                activity.clickReadFragment.previousPage();
            }else {
                activity.updateButtons();
                activity.clickReadFragment.updateSelection(true);
                // Audio plays when type is 2, when there is no hwConfig, or when hwConfig.play is
                // 1; in any other case playback stops.
                if (activity.type == 2 || activity.homework.hwConfig == null || activity.homework.hwConfig.play == 1) {
                    activity.playCurrentAudio();
                } else {
                    activity.audioPlayer.stopPlayback();
                }
            }
        }
    }
}// end of class
