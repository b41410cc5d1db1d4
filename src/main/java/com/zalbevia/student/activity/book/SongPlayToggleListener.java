package com.zalbevia.student.activity.book;

import android.view.View;

import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.EventBus;

/**
 * Toggles song playback; both branches post a StudentEvent, so the playback service's
 * notification shows the new state.
 */
class SongPlayToggleListener implements View.OnClickListener {
    final SongActivity activity;

    SongPlayToggleListener(SongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playButton.setSelected(!activity.playButton.isSelected());

        if (!activity.audioPlayer.isPlaying()) {
            // Spins the cover, plays from the current position and restarts the progress timer.
            activity.startPlayback();
            EventBus.getInstance().post(new ResponseHolders.StudentEvent());
        } else {
            activity.rotateAnimator.cancel();
            activity.coverImage.clearAnimation();
            activity.audioPlayer.pause();
            // Stops the progress timer, so the seek bar holds its place while paused.
            activity.stopEvaluator();
            EventBus.getInstance().post(new ResponseHolders.StudentEvent());
        }
    }
}
