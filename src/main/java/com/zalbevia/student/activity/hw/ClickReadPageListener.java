package com.zalbevia.student.activity.hw;

import android.support.v4.view.ViewPager;

/**
 * A new page shows its topic: its first question becomes current (the previous button has
 * already chosen the last one of the earlier topic), the screen is refreshed, and its audio is
 * read during auto-read, in preview or when the homework plays audio by itself.
 */
class ClickReadPageListener implements ViewPager.OnPageChangeListener {

    final HwClickReadActivity activity;

    ClickReadPageListener(final HwClickReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.topicChanged) {
            activity.topicChanged = false;
        } else {
            activity.homeworkManager.seekToTopicIndex(position, true);
        }
        activity.refreshUi();
        if (activity.playing) {
            activity.readOn();
        } else if (activity.type == 2 || activity.homework.hwConfig == null || activity.homework.hwConfig.play == 1) {
            activity.playCurrentAudio();
        } else {
            activity.audioPlayer.stopPlayback();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
