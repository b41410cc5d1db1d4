package com.zalbevia.student.activity.hw;

import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.Topic;

/**
 * One step of the auto-read: moves to the next question and reads it. Crossing into the next topic
 * turns the page, and the page listener reads on from there.
 */
class ClickReadStartRunnable implements Runnable {

    final HwClickReadActivity activity;

    ClickReadStartRunnable(final HwClickReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.stopped || !activity.playing) {
            return;
        }
        Topic topic = activity.homeworkManager.getCurrentTopic();
        activity.homeworkManager.nextQuestion();
        if (activity.homeworkManager.getCurrentTopic() != topic) {
            activity.clickReadFragment.nextPage();
            return;
        }
        activity.clickReadFragment.updateSelection(true);
        activity.readOn();
    }
}
