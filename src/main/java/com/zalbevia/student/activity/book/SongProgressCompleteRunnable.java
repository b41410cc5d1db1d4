/*
 * Resets the song screen once progress passes the duration: it stops audio, cancels the cover
 * rotation and unselects the play button.
 */
package com.zalbevia.student.activity.book;

class SongProgressCompleteRunnable implements Runnable {
    final SongProgressTimerTask task;

    SongProgressCompleteRunnable(SongProgressTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.audioPlayer.stopPlayback();
        task.activity.rotateAnimator.cancel();
        task.activity.coverImage.clearAnimation();
        task.activity.playButton.setSelected(false);
    }
}
