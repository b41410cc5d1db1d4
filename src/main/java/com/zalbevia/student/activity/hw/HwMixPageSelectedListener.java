/*
 * On each page change of the mix pager, it stops the audio player and every video view. It then
 * moves the homework manager to the new topic and binds the screen to it.
 */
package com.zalbevia.student.activity.hw;

import android.support.v4.view.ViewPager;

import com.zalbevia.view.VideoView;

class HwMixPageSelectedListener implements ViewPager.OnPageChangeListener
{
    final HwMixActivity activity;

    HwMixPageSelectedListener(HwMixActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Playback stops first, so media from the page being left does not keep playing on the new
        // one.
        activity.audioPlayer.stopPlayback();
        for (VideoView view : activity.videoViews) {
            view.stopPlayback();
        }

        // The manager follows the page, and the page's fragment, progress and navigation are bound.
        activity.homeworkManager.seekToTopicIndex(position, true);
        activity.bindCurrentFragment();

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
