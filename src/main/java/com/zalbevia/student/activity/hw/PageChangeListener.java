/*
 * Pager listener that keeps the homework manager in step with the page the user lands on; scroll
 * events are ignored.
 */
package com.zalbevia.student.activity.hw;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final HwContentActivity activity;

    PageChangeListener(final HwContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.audioPlayer.stopPlayback();
        // The pager position is used directly as the manager's global question index. Seeking
        // before refreshQuestion makes the refresh read the newly selected question.
        activity.homeworkManager.seekToGlobalIndex(position);
        activity.refreshQuestion();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}
}// end of class
