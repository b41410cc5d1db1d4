/*
 * Runs one auto-play step in the click-read screen. It stops the current audio and, unless reading
 * was stopped, moves to the next question and then either plays its audio or turns the page.
 */
package com.zalbevia.student.activity.book;

import com.zalbevia.student.response.vo.Topic;

class ClickReadAutoAdvanceTask implements Runnable {
    final ClickReadActivity activity;

    ClickReadAutoAdvanceTask(ClickReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.audioPlayer.stopPlayback();
        if (!this.activity.stopped) {
            Topic topic = this.activity.homeworkManager.getCurrentTopic();
            this.activity.homeworkManager.nextQuestion();
            // Comparing the topic before and after nextQuestion shows whether the move crossed
            // into a new topic, and that crossing turns the page.
            if (this.activity.homeworkManager.getCurrentTopic() != topic) {
                this.activity.clickReadFragment.nextPage();
            }
            // A missing question, or one without audio, turns another page instead of playing
            // anything.
            if (this.activity.homeworkManager.getCurrentQuestion() == null
                    || this.activity.homeworkManager.getCurrentQuestion().audioUrl == null) {
                this.activity.clickReadFragment.nextPage();
            } else {
                this.activity.playCurrentAudio();
            }
        }
    }
}
