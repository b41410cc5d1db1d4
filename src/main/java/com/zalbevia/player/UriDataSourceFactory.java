package com.zalbevia.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.exoplayer.ExoPlaybackException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Feeds a VideoPlayer the media at a URI (a local file or an http address, asked for with the
 * given user agent), and then gives its sound to audioRenderer, whose messages set the volume.
 */
public class UriDataSourceFactory implements VideoPlayer.DataSourceFactory {

    private final Context context;
    private final String userAgent;
    private final Uri uri;

    /** The player's sound; null until a player has been given the media. */
    public AudioRenderer audioRenderer;

    public UriDataSourceFactory(Context context, String userAgent, Uri uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }

    @Override
    public void setDataSource(MediaPlayer mediaPlayer) throws IOException {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", userAgent);
        mediaPlayer.setDataSource(context, uri, headers);
        audioRenderer = new AudioRenderer(mediaPlayer);
    }

    /** The sound of one player; message 1 sets its volume to a Float from 0 to 1. */
    public static class AudioRenderer {
        public static final int MSG_SET_VOLUME = 1;

        private final MediaPlayer mediaPlayer;

        AudioRenderer(MediaPlayer mediaPlayer) {
            this.mediaPlayer = mediaPlayer;
        }

        public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
            if (messageType == MSG_SET_VOLUME) {
                float volume = (Float) message;
                mediaPlayer.setVolume(volume, volume);
            }
        }
    }
}
