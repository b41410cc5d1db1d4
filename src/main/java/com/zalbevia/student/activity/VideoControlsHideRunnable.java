/*
 * Posted by VideoElapsedTimerTask so hideControls runs on the handler's thread rather than the
 * timer's thread.
 */
package com.zalbevia.student.activity;

class VideoControlsHideRunnable implements Runnable {

    final VideoElapsedTimerTask task;

    VideoControlsHideRunnable(VideoElapsedTimerTask taskIn) {
        task = taskIn;
    }

    @Override
    public void run() {
        task.activity.hideControls();
    }

}
