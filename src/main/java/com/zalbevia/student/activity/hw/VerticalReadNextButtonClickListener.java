package com.zalbevia.student.activity.hw;

import android.view.View;

import com.zalbevia.student.response.vo.Topic;

/**
 * The next button: the question after, on the next page when it belongs to the next topic.
 * Ignored during auto-play and on the last question.
 */
class VerticalReadNextButtonClickListener implements View.OnClickListener {

    final HwVerticalReadActivity activity;

    VerticalReadNextButtonClickListener(final HwVerticalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.autoPlaying || (activity.homeworkManager.isLastTopic() && activity.homeworkManager.isLastQuestion())) {
            return;
        }
        Topic topic = activity.homeworkManager.getCurrentTopic();
        activity.homeworkManager.nextQuestion();
        if (activity.homeworkManager.getCurrentTopic() != topic) {
            // The page listener puts the manager on the question the button chose.
            activity.topicViewPager.setCurrentItem(activity.homeworkManager.getCurrentTopicIndex(), true);
        } else {
            // The question pager of the page moves, and its listener refreshes and reads it.
            activity.pagerAdapter.showNextPage(topic);
        }
    }
}
