/*
 * Runnable that redraws the answer adapter with whichever question the homework manager holds as
 * current at the moment it runs.
 */
package com.zalbevia.student.activity.hw;

class ContentRefreshRunnable implements Runnable {

    final HwContentActivity activity;

    ContentRefreshRunnable(final HwContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.answerAdapter.refresh(activity.homeworkManager.getCurrentQuestion());
    }
}// end of class
