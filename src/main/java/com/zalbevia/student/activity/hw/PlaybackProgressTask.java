package com.zalbevia.student.activity.hw;

import android.os.Handler;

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
        if (activity.videoView.player != null && activity.videoView.player.getPlayWhenReady()) {
            handler.post(new PlaybackLoopRunnable(this));
        }
    }
}// end of class
