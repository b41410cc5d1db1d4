/*
 * Deferred task that reruns the text reader's audio check for the current question.
 */
package com.zalbevia.student.activity.book;

class TextReadRefreshRunnable implements Runnable {
    final TextReadActivity activity;

    TextReadRefreshRunnable(TextReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hasAudio();
    }
}
