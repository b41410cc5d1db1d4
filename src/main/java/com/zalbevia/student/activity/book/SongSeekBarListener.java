package com.zalbevia.student.activity.book;

import android.widget.SeekBar;

import com.zalbevia.util.DateFormatter;

/**
 * Mirrors seek bar position in the time text and resyncs playback after a drag.
 */
class SongSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SongActivity activity;

    SongSeekBarListener(SongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.curTimeView.setText(DateFormatter.formatTime((long) progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The cover and the progress timer pause while dragging so ticks do not move the bar under
        // the finger; a drag that ends while the audio plays starts them again.
        activity.rotateAnimator.cancel();
        activity.stopEvaluator();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The dragged position becomes the progress and the audio seek target.
        activity.positionMs = seekBar.getProgress();
        activity.audioPlayer.seekTo(activity.positionMs);

        // Playback restarts only if the player reports it is still playing after the seek.
        if (activity.audioPlayer.isPlaying()) {
            activity.startPlayback();
        }

        // Lyrics move to the new position.
        activity.scrollLyrics();
    }
}
