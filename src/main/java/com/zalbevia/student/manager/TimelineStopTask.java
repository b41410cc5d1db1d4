package com.zalbevia.student.manager;

import com.zalbevia.student.response.vo.Timeline;

import java.util.TimerTask;

/**
 * Runs on the Timer thread every 10 ms and stops playback as soon as the position passes
 * timeline.stop in milliseconds.
 */
class TimelineStopTask extends TimerTask {

	final MediaManager manager;
	final Timeline timeline;

	TimelineStopTask(MediaManager manager, Timeline timeline) {
		this.manager = manager;
		this.timeline = timeline;
	}

	@Override
	public void run() {
		// stop at the right moment
		try {
			if (this.manager.player != null) {
				if (this.manager.player.getCurrentPosition() > this.timeline.stop) {
					this.manager.stopPlayback();
				}
			}
		} catch (IllegalStateException | NullPointerException e) {
			// player was stopped or released on another thread; nothing left to stop
		}
	}
}
