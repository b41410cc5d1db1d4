package com.zalbevia.student.activity.hw;

import android.os.Handler;

import com.zalbevia.player.VideoPlayer;

import java.util.TimerTask;

/**
 * Polls the video player and posts a segment check only while it is started.
 */
class PlaybackProgressTask extends TimerTask {

    final HwContentActivity activity;
    final Handler handler;

    PlaybackProgressTask(final HwContentActivity activity, final Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Read once: the main thread sets the player to null when it is released.
        VideoPlayer player = activity.videoView.player;
        if (player != null && player.getPlayWhenReady()) {
            handler.post(new PlaybackLoopRunnable(this));
        }
    }
}// end of class
