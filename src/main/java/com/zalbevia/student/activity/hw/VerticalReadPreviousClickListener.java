package com.zalbevia.student.activity.hw;

import android.view.View;

import com.zalbevia.student.response.vo.Topic;

/**
 * The previous button: the question before, on the page before when it belongs to the earlier
 * topic. Ignored during auto-play and on the first question.
 */
class VerticalReadPreviousClickListener implements View.OnClickListener {

    final HwVerticalReadActivity activity;

    VerticalReadPreviousClickListener(final HwVerticalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.autoPlaying || (activity.homeworkManager.isFirstTopic() && activity.homeworkManager.isFirstQuestion())) {
            return;
        }
        Topic topic = activity.homeworkManager.getCurrentTopic();
        activity.homeworkManager.previousQuestion();
        if (activity.homeworkManager.getCurrentTopic() != topic) {
            // The page listener puts the manager on the question the button chose.
            activity.topicViewPager.setCurrentItem(activity.homeworkManager.getCurrentTopicIndex(), true);
        } else {
            // The question pager of the page moves, and its listener refreshes and reads it.
            activity.pagerAdapter.showPreviousPage(topic);
        }
    }
}
