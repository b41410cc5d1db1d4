/*
 * Posted from VideoProgressTimerTask so refreshProgressViews runs on the update handler's thread,
 * not the timer thread.
 */
package com.zalbevia.student.activity;

class VideoProgressUpdateRunnable implements Runnable {

    final VideoProgressTimerTask task;

    VideoProgressUpdateRunnable(VideoProgressTimerTask taskIn) {
        task = taskIn;
    }

    @Override
    public void run() {
        task.activity.refreshProgressViews();
    }

}
