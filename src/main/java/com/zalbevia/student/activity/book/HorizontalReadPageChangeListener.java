package com.zalbevia.student.activity.book;

import android.support.v4.view.ViewPager;

/**
 * Keeps the reader in step with manual paging of the pager.
 */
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
        // During auto-play the reader already moved, so setting the index and playing again would
        // repeat the audio.
        if (!activity.isAutoPlaying) {
            activity.reader.setIndex(position);
            activity.playCurrentAudio();
        }

        // The question view is updated in both cases.
        activity.questionView.setQuestion(activity.reader.getCurrentQuestion());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
