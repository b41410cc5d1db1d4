package com.zalbevia.player;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;

/**
 * The app's video player, on Android's MediaPlayer: it is told where the media is by a
 * DataSourceFactory, prepares it in the background and plays whenever it is ready and asked to
 * (setPlayWhenReady); a seek made before it is ready is kept and applied then.
 */
public class VideoPlayer {

    /** Points a MediaPlayer at the media to play. */
    public interface DataSourceFactory {
        void setDataSource(MediaPlayer mediaPlayer) throws IOException;
    }

    private static final String TAG = "VideoPlayer";

    private final DataSourceFactory dataSourceFactory;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final PlayerControl playerControl = new PlayerControl(this);
    private boolean prepared;
    private boolean playWhenReady;
    /** Where to start once prepared, in milliseconds. */
    private long pendingPosition;

    public VideoPlayer(DataSourceFactory dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
        mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
    }

    /** Opens the media; playback can start once it is prepared. */
    public void prepare() {
        try {
            dataSourceFactory.setDataSource(mediaPlayer);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            // The player stays unprepared and silent, as with a file that cannot be read.
            Log.e(TAG, "cannot open the media", e);
        }
    }

    final void onPrepared() {
        prepared = true;
        if (pendingPosition > 0) {
            mediaPlayer.seekTo((int) pendingPosition);
        }
        applyPlayWhenReady();
    }

    /** Where the picture goes; null takes it away. A surface not yet made is skipped. */
    public void setSurface(Surface surface) {
        if (surface == null || surface.isValid()) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        applyPlayWhenReady();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    private void applyPlayWhenReady() {
        if (!prepared) {
            return;
        }
        if (playWhenReady && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        } else if (!playWhenReady && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(long positionMs) {
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        } else {
            pendingPosition = positionMs;
        }
    }

    /** The playback position in milliseconds (before preparation, where it will start). */
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : pendingPosition;
    }

    public void release() {
        prepared = false;
        mediaPlayer.release();
    }

    /** Start, pause and state, as a media controller sees them. */
    public PlayerControl getPlayerControl() {
        return playerControl;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }
}
