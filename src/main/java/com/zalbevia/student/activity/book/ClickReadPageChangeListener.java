package com.zalbevia.student.activity.book;

import android.support.v4.view.ViewPager;

class ClickReadPageChangeListener implements ViewPager.OnPageChangeListener {
    final ClickReadActivity activity;

    ClickReadPageChangeListener(ClickReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // While locked, the page only sets the current question; no pending advance is cancelled
        // and no audio is played.
        if (activity.locked) {
            activity.homeworkManager.setCurrentQuestion(position,true);
        } else {
            activity.autoNextHandler.removeCallbacks(activity.autoNextRunnable);
            // A backward swipe with silentNext set changes the question with false as the second
            // argument, and clears the flag so it applies once.
            if (position - activity.lastPosition < 0 && activity.silentNext) {
                activity.homeworkManager.setCurrentQuestion(position,false);
                activity.silentNext = false;
            } else {
                activity.homeworkManager.setCurrentQuestion(position,true);
            }
            // Audio plays on page change for type 2, or when hwConfig.play is 1; otherwise any
            // audio is stopped.
            if(activity.type == 2 || activity.homework.hwConfig.play == 1){
                activity.playCurrentAudio();
            }else{
                activity.audioPlayer.stop();
            }
        }
        activity.updatePageState();
        // lastPosition is updated last so the next call can tell the swipe direction.
        activity.lastPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
