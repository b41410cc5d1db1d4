/*
 * Stand-in for ExoPlayer 1's com.google.android.exoplayer.ExoPlaybackException (the app's own
 * player classes stand where ExoPlayer would): a playback failure.
 */
package com.google.android.exoplayer;

/** Thrown when playback fails. */
public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message) {
        super(message);
    }
}
