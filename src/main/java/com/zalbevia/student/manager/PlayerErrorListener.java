/*
 * On a player error, has the manager stop and release playback; returning false lets MediaPlayer
 * also call the completion listener.
 */
package com.zalbevia.student.manager;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	final MediaManager manager;

	PlayerErrorListener(MediaManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		manager.stopPlayback();

		return false;
	}
}
