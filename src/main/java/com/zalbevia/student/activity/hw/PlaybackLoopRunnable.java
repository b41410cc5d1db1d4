package com.zalbevia.student.activity.hw;

/**
 * Keeps playback within the current question's timeline segment.
 */
class PlaybackLoopRunnable implements Runnable {

    final PlaybackProgressTask task;

    PlaybackLoopRunnable(final PlaybackProgressTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // at the end of the question's segment, pause and rewind to its start
        if (task.activity.homeworkManager.getCurrentQuestion().timeline != null) {
            // A segment with start 2000 and stop 5000 pauses once position reaches 5000.
            if (task.activity.videoView.player != null && task.activity.videoView.player.getCurrentPosition() >= task.activity.homeworkManager.getCurrentQuestion().timeline.stop) {
                // Rewinds to the segment's start and stays paused there.
                task.activity.videoView.seekTo(task.activity.homeworkManager.getCurrentQuestion().timeline.start, 1.0F, false);
            }
        }
    }
}// end of class
