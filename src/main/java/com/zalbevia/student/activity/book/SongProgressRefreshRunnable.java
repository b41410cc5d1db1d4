/*
 * Scrolls the lyrics to the current position; the progress timer posts it each tick.
 */
package com.zalbevia.student.activity.book;

class SongProgressRefreshRunnable implements Runnable {
    final SongProgressTimerTask task;

    SongProgressRefreshRunnable(SongProgressTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.scrollLyrics();
    }
}
