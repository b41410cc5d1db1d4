package com.zalbevia.student.activity.hw;

import android.support.v4.view.ViewPager;

import com.zalbevia.student.response.vo.Question;

/**
 * A new topic page becomes current: a swipe or auto-play forward starts at its first question, a
 * swipe back at its last (the buttons have already put the manager on the page's question).
 * During auto-play the reading goes on; otherwise the question is read once.
 */
class VerticalReadPageListener implements ViewPager.OnPageChangeListener {

    final HwVerticalReadActivity activity;

    VerticalReadPageListener(final HwVerticalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        int current = activity.homeworkManager.getCurrentTopicIndex();
        if (position != current) {
            activity.homeworkManager.seekToTopicIndex(position, position > current);
        }
        activity.refreshPage();
        if (!activity.autoPlaying) {
            activity.showSaveProgress();
            return;
        }
        Question question = activity.homeworkManager.getCurrentQuestion();
        if (question != null && question.audioUrl != null) {
            activity.playQuestionAudio();
        } else {
            activity.hideMaskDelayed(3000);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
