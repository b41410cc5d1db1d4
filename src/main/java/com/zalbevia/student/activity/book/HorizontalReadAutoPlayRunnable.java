package com.zalbevia.student.activity.book;

import android.util.Log;

/**
 * Advances to the next question and keeps auto-play going; a question without audio waits 3000 ms
 * before the next step.
 */
class HorizontalReadAutoPlayRunnable implements Runnable {
    final HorizontalReadActivity activity;

    HorizontalReadAutoPlayRunnable(HorizontalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stops the previous clip before moving, so two clips never overlap.
        activity.audioPlayer.stop();
        activity.reader.moveNext();
        activity.pager.setCurrentItem(activity.reader.getPageIndex());

        if (activity.reader.getCurrentQuestion() != null
                && activity.reader.getCurrentQuestion().audioUrl != null) {
            // The audio is played only if auto-play is still on when this runs.
            if (activity.isAutoPlaying) {
                Log.d("HorizontalReadX", "i am auto play!");
                activity.playCurrentAudio();
            }
        } else if (activity.isAutoPlaying) {
            Log.d("HorizontalReadX", "i am auto play null audio!");
            activity.scheduleAutoPlay(3000);
        }
    }
}
