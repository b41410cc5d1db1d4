/*
 * Runs one auto-play step in the vertical reader. At a topic's last question it flips the pager to
 * the next topic; otherwise it moves to the next question within the topic.
 */
package com.zalbevia.student.activity.book;

class VerticalReadNextPageRunnable implements Runnable {
    final VerticalReadActivity activity;

    VerticalReadNextPageRunnable(VerticalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With 5 questions in a topic, index 4 meets 4 >= 4 and turns the page, while index 3
        // moves on within the page.
        if (activity.homeworkManager.getQuestionIndex() >= activity.homeworkManager.getCurrentTopic().questions.size() - 1) {
            // go to next page
            activity.topicPager.setCurrentItem(activity.homeworkManager.indexOfTopic(activity.homeworkManager.getCurrentTopic()) + 1, true);
        } else {
            // go to next question
            activity.homeworkManager.nextQuestion();
            activity.pagerAdapter.advanceTopic(activity.homeworkManager.getCurrentTopic());

            // A question with audio plays now; a silent one waits 3000 ms for the next step.
            if (activity.homeworkManager.getCurrentQuestion() != null && activity.homeworkManager.getCurrentQuestion().audioUrl != null) {
                activity.playCurrentAudio();
            } else {
                activity.scheduleAutoAdvance(3000);
            }
        }
    }
}
