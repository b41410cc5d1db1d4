/*
 * Deferred task that runs the activity's audio availability check for the current question.
 */
package com.zalbevia.student.activity.book;

class HorizontalReadPlayRunnable implements Runnable {
    final HorizontalReadActivity activity;

    HorizontalReadPlayRunnable(HorizontalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checkAudioAvailable();
    }
}
