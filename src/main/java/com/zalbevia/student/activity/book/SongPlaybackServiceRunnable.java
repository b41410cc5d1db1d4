/*
 * Starts the playback service with an intent that carries the current topic's foreign title under
 * the SONGTITLE extra.
 */
package com.zalbevia.student.activity.book;

import android.content.Intent;

import com.zalbevia.student.service.PlaybackService;

class SongPlaybackServiceRunnable implements Runnable {
    final SongActivity activity;

    SongPlaybackServiceRunnable(SongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, PlaybackService.class);
        // Needs a current topic. The title is read when the task runs, not when it is built.
        intent.putExtra("SONGTITLE", activity.homeworkManager.getCurrentTopic().foreignTitle);
        activity.startService(intent);
    }
}
