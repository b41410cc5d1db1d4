/*
 * Runs one auto-play step in the horizontal reader: it stops the current audio, moves to the next
 * question and pages the view pager to that question's global index.
 */
package com.zalbevia.student.activity.book;

import android.util.Log;

class HorizontalReadAutoPlayRunnable implements Runnable {
    final HorizontalReadActivity activity;

    HorizontalReadAutoPlayRunnable(HorizontalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.audioPlayer.stopPlayback();
        activity.homeworkManager.nextQuestion();
        activity.viewPager.setCurrentItem(activity.homeworkManager.getGlobalQuestionIndex());

        // A question with audio goes through checkAudioAvailable. A question without audio waits
        // 3000 ms for the next step, so silent pages still advance while autoPlay is true.
        if (activity.homeworkManager.getCurrentQuestion() != null
                && activity.homeworkManager.getCurrentQuestion().audioUrl != null) {
            if (activity.autoPlay) {
                Log.d("HorizontalReadX", "i am auto play!");
                activity.checkAudioAvailable();
            }
        } else if (activity.autoPlay) {
            Log.d("HorizontalReadX", "i am auto play null audio!");
            activity.scheduleAutoPlay(3000);
        }
    }
}
