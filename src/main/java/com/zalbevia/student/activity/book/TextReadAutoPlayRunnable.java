package com.zalbevia.student.activity.book;

/**
 * Moves to the next question; audio plays after a 400 ms wait, silent items advance after 3000 ms.
 */
class TextReadAutoPlayRunnable implements Runnable {
    final TextReadActivity activity;

    TextReadAutoPlayRunnable(TextReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reader.moveNext();
        activity.scrollToCurrent();
        activity.updateNavButtons();

        if (activity.reader.getCurrentQuestion() != null && activity.reader.getCurrentQuestion().audioUrl != null) {
            activity.waitForPlaybackEnd(400);
        } else {
            activity.scheduleAutoNext(3000);
        }
    }
}
