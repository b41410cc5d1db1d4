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
        // While auto-playing, the page only sets the current question; no pending advance is cancelled
        // and no audio is played.
        if (activity.playing) {
            activity.homeworkManager.seekToTopicIndex(position, true);
        } else {
            activity.handler.removeCallbacks(activity.checkFinishTask);
            // A backward swipe with extraFlag set changes the question with false as the second
            // argument, and clears the flag so it applies once.
            if (position - activity.pendingIndex < 0 && activity.extraFlag) {
                activity.homeworkManager.seekToTopicIndex(position, false);
                activity.extraFlag = false;
            } else {
                activity.homeworkManager.seekToTopicIndex(position, true);
            }
            // Audio plays on page change for type 2, or when hwConfig is missing or its play is 1;
            // otherwise any audio is stopped.
            if(activity.type == 2 || activity.homework.hwConfig == null || activity.homework.hwConfig.play == 1){
                activity.playCurrentAudio();
            }else{
                activity.audioPlayer.stopPlayback();
            }
        }
        activity.refreshUi();
        // pendingIndex is updated last so the next call can tell the swipe direction.
        activity.pendingIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
