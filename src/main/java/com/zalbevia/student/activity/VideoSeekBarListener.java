/*
 * Links the seek bar to playback: dragging shows the time under the thumb and stops the progress
 * timer, and release seeks the player to the chosen spot.
 */
package com.zalbevia.student.activity;

import android.widget.SeekBar;

import com.zalbevia.util.DateFormatter;

class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final VideoActivity activity;

    VideoSeekBarListener(VideoActivity activityIn) {
        activity = activityIn;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.curTimeView.setText(DateFormatter.formatTime((long) progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.stopProgressTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.savedPosition = 0;
        // Timers restart only if the player is playing; a paused video keeps them stopped after
        // the seek.
        if (activity.player != null && activity.player.getMediaPlayer().isPlaying()) {
            activity.startHideTimer();
            activity.startProgressTimer();
        }

        // Taken even when there is no player, so playPosition still follows the bar.
        activity.playPosition = seekBar.getProgress();
        if (activity.player != null) {
            activity.player.seekTo(activity.playPosition);
        }

        activity.refreshProgressViews();
    }

}
