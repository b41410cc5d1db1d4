/*
 * Keeps the homework position in step with the horizontal pager when pages change.
 */
package com.zalbevia.student.activity.book;

import android.support.v4.view.ViewPager;

class HorizontalReadPageChangeListener implements ViewPager.OnPageChangeListener {
    final HorizontalReadActivity activity;

    HorizontalReadPageChangeListener(HorizontalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // During auto-play the runnable moves the manager before it sets the page, so only manual
        // swipes seek and check audio here.
        if (!activity.autoPlay) {
            activity.homeworkManager.seekToGlobalIndex(position);
            activity.checkAudioAvailable();
        }

        // The shown item is refreshed in both cases.
        activity.adapter.refreshItem(activity.homeworkManager.getCurrentQuestion());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
