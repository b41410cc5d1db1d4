package com.zalbevia.student.activity.book;

import android.view.View;

import com.zalbevia.student.event.StudentEvent;
import com.zalbevia.student.manager.EventBus;

/**
 * Toggles song playback; both branches post a StudentEvent.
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
            activity.startProgressAnimation();
            activity.playAudio();
            EventBus.getInstance().post(new StudentEvent());
        } else {
            activity.progressAnimator.cancel();
            activity.progressIcon.clearAnimation();
            // In the playing branch, resume is called before pausePlayback.
            activity.audioPlayer.resume();
            activity.pausePlayback();
            EventBus.getInstance().post(new StudentEvent());
        }
    }
}
