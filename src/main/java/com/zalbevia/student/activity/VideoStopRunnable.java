/*
 * Runs once progress passes the duration: pauses playback and clears the play button's selected
 * state.
 */
package com.zalbevia.student.activity;

class VideoStopRunnable implements Runnable {

    final VideoProgressTimerTask task;

    VideoStopRunnable(VideoProgressTimerTask taskIn) {
        task = taskIn;
    }

    @Override
    public void run() {
        task.activity.pausePlayback();
        task.activity.videoPlayButton.setSelected(false);
    }

}
