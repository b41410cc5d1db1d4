/*
 * Plays the current question's audio; the path is looked up when this runs, not when it was
 * scheduled.
 */
package com.zalbevia.student.activity.hw;

class DelayedPlayInnerRunnable implements Runnable {

    final DelayedPlayRunnable task;

    DelayedPlayInnerRunnable(final DelayedPlayRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.audioPlayer.play(task.activity.homeworkManager.getCurrentQuestionAudioPath());
    }
}// end of class
