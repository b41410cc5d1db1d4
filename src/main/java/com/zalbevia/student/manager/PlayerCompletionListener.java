/*
 * Posts a PlaybackStoppedEvent when a player started by playAudio reaches its end; the player
 * itself is not released here.
 */
package com.zalbevia.student.manager;

import android.media.MediaPlayer;

import com.zalbevia.student.event.ResponseHolders;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final MediaManager manager;

	PlayerCompletionListener(MediaManager manager) {
		this.manager = manager;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// 广播停止播放了
		EventBus.getInstance().post(new ResponseHolders.PlaybackStoppedEvent());
	}
}
