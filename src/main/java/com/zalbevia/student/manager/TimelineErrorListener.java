/*
 * On an error during segment playback, stops and releases the player; returning false also
 * triggers the completion listener.
 */
package com.zalbevia.student.manager;

import android.media.MediaPlayer;

class TimelineErrorListener implements MediaPlayer.OnErrorListener {
	final MediaManager manager;

	TimelineErrorListener(MediaManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		manager.stopPlayback();

		return false;
	}
}
