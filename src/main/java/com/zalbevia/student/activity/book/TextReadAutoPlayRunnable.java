/*
 * Runs one auto-play step of the text reader: it moves to the next question, scrolls the list to
 * it and refreshes the nav buttons.
 */
package com.zalbevia.student.activity.book;

class TextReadAutoPlayRunnable implements Runnable {
    final TextReadActivity activity;

    TextReadAutoPlayRunnable(TextReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.homeworkManager.nextQuestion();
        activity.scrollToCurrent();
        activity.updateNavButtons();

        // With audio, the next step comes after 400 ms; without audio, a 3000 ms wait starts
        // instead.
        if (activity.homeworkManager.getCurrentQuestion() != null && activity.homeworkManager.getCurrentQuestion().audioUrl != null) {
            activity.scheduleAutoNext(400);
        } else {
            activity.waitForPlaybackEnd(3000);
        }
    }
}
