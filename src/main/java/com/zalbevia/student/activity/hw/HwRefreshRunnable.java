/*
 * Runnable that only calls the content activity's refreshQuestion.
 */
package com.zalbevia.student.activity.hw;

class HwRefreshRunnable implements Runnable {

    final HwContentActivity activity;

    HwRefreshRunnable(final HwContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshQuestion();
    }
}// end of class
