/*
 * Keeps VerticalReadActivity's homework position in step with the pager and, once a swipe settles,
 * decides what happens with audio. topicIndex holds the last selected page.
 */
package com.zalbevia.student.activity.book;

import android.support.v4.view.ViewPager;

class VerticalReadPageListener implements ViewPager.OnPageChangeListener {

    final VerticalReadActivity activity;

    VerticalReadPageListener(VerticalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The comparison uses the old topicIndex. Going from page 4 to page 3 seeks with false,
        // while moving forward or staying on the same page seeks with true.
        if( position < activity.topicIndex ) {
            activity.homeworkManager.seekToTopicIndex(position, false);
        } else {
            activity.homeworkManager.seekToTopicIndex(position, true);
        }
        activity.refreshPaging();
        // topicIndex is updated only after the seek, because the comparison above needs the
        // previous value.
        activity.topicIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 0 is ViewPager's idle state, so this branch runs once a swipe has fully settled.
        if ( state == 0 ) {
            if ( activity.audioPlaying && ( activity.homeworkManager.getCurrentQuestion() == null || activity.homeworkManager.getCurrentQuestion().audioUrl == null )) {
                // When audio is playing and the new question has no audio URL, or there is no
                // question at all, an advance is scheduled 3000 ms later. Otherwise playback stops
                // and the save progress is shown.
                activity.scheduleAutoAdvance(3000);
            } else {
                activity.audioPlayer.stopPlayback();
                activity.showSaveProgress();
            }
        }
    }
}
