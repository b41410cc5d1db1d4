package com.zalbevia.player;

import android.media.MediaPlayer;

/**
 * Tells the player that its media is ready, so it can seek and start.
 */
final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoPlayer player;

    VideoPreparedListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        player.onPrepared();
    }
}
