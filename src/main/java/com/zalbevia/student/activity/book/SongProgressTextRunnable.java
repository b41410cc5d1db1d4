/*
 * Writes the activity's positionMs, formatted as a time, into the current-time text. The progress
 * timer posts it each tick.
 */
package com.zalbevia.student.activity.book;

import com.zalbevia.util.DateFormatter;

class SongProgressTextRunnable implements Runnable {
    final SongProgressTimerTask task;

    SongProgressTextRunnable(SongProgressTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.curTimeView.setText(DateFormatter.formatTime((long) task.activity.positionMs));
    }
}
