package com.zalbevia.player;

/**
 * A player's play and pause buttons: they set whether it plays as soon as it can.
 */
public class PlayerControl {
    final VideoPlayer player;

    PlayerControl(VideoPlayer player) {
        this.player = player;
    }

    public void start() {
        player.setPlayWhenReady(true);
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }

    /** True while the player plays or will once it is ready. */
    public boolean isPlaying() {
        return player.getPlayWhenReady();
    }
}
