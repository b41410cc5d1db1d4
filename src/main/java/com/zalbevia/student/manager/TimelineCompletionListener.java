/*
 * Posts a PlaybackStoppedEvent when a player started by playSegment reaches its end; the player
 * itself is not released here.
 */
package com.zalbevia.student.manager;

import android.media.MediaPlayer;

import com.zalbevia.student.event.ResponseHolders;

class TimelineCompletionListener implements MediaPlayer.OnCompletionListener {
	final MediaManager manager;

	TimelineCompletionListener(MediaManager manager) {
		this.manager = manager;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// 广播停止播放了
		EventBus.getInstance().post(new ResponseHolders.PlaybackStoppedEvent());
	}
}
