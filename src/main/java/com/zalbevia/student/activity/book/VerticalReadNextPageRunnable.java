package com.zalbevia.student.activity.book;

/**
 * Advances auto-read: the last question of a topic turns the page, otherwise the next question
 * plays.
 */
class VerticalReadNextPageRunnable implements Runnable {
    final VerticalReadActivity activity;

    VerticalReadNextPageRunnable(VerticalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With an empty question list the size minus 1 is -1, so the page turns.
        if (activity.reader.getQuestionIndex() >= activity.reader.getCurrentTopic().questions.size() - 1) {
            // go to next page
            activity.topicPager.setCurrentItem(activity.reader.getTopicStartIndex(activity.reader.getCurrentTopic()) + 1, true);
        } else {
            // go to next question
            activity.reader.moveNext();
            activity.pagerAdapter.setTopic(activity.reader.getCurrentTopic());

            if (activity.reader.getCurrentQuestion() != null && activity.reader.getCurrentQuestion().audioUrl != null) {
                activity.playCurrentAudio();
            } else {
                // A question without audio advances after 3000 ms.
                activity.scheduleAutoAdvance(3000);
            }
        }
    }
}
