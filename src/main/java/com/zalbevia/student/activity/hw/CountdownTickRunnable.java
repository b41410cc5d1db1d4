package com.zalbevia.student.activity.hw;

/**
 * Counts the audio duration down and stops the recording once the time limit passes.
 */
class CountdownTickRunnable implements Runnable {

    final CountdownTimerTask task;

    CountdownTickRunnable(final CountdownTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        long timeLen = System.currentTimeMillis() - task.startTime;
        // Subtracts 0.1 s per tick, so 3.0 s reaches zero after 30 ticks.
        task.activity.audioDurationSec -= 0.1;
        if (task.activity.audioDurationSec > 0) {
            // show remaining seconds
            task.activity.recordingText.setText(String.format("%.1f s", task.activity.audioDurationSec));
        } else {
            // clear the countdown text
            task.activity.recordingText.setText("");
        }

        // Checked again on every tick after the limit, so stopProgressAndRecording repeats.
        if (task.timeLimit != null && timeLen > task.timeLimit) {
            task.activity.stopProgressAndRecording();
        }
    }
}// end of class
