/*
 * Advances vertical reading by one step. Past a topic's last question, it smoothly pages to the
 * next topic. Otherwise it moves the manager to the next question and shows that page, then either
 * plays the question's audio or hides the mask after a delay.
 */
package com.zalbevia.student.activity.hw;

class VerticalReadNextPageRunnable implements Runnable
{
    final HwVerticalReadActivity activity;

    VerticalReadNextPageRunnable(HwVerticalReadActivity activity) {

        this.activity = activity;

    }

    @Override
    public void run() {

        // after the last question of a topic, move on to the next topic
        if (activity.homeworkManager.getQuestionIndex() >= activity.homeworkManager.getCurrentTopic().questions.size() - 1)
        {
            // The next topic's index is found from the current topic's position in the manager;
            // for example, topic 2 pages to 3.
            activity.topicViewPager.setCurrentItem(activity.homeworkManager.indexOfTopic(activity.homeworkManager.getCurrentTopic()) + 1, true);
        }
        else {

            activity.homeworkManager.nextQuestion();
            activity.pagerAdapter.showNextPage(activity.homeworkManager.getCurrentTopic());

            // A null question, or one with no audioUrl, takes the mask-hiding branch with a 3000
            // delay.
            if (activity.homeworkManager.getCurrentQuestion() != null && activity.homeworkManager.getCurrentQuestion().audioUrl != null) {
                activity.playQuestionAudio();
            } else {
                activity.hideMaskDelayed(3000);
            }

        }

    }
}
