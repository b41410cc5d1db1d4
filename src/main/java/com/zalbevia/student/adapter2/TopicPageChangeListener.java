/*
 * Follows page changes of one topic's question pager. When a question page is selected, it moves
 * the homework manager to that question and posts a TopicChangedEvent on the event bus. Scroll
 * callbacks are ignored.
 */
package com.zalbevia.student.adapter2;

import android.support.v4.view.ViewPager;

import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.EventBus;
import com.zalbevia.student.response.vo.Question;

class TopicPageChangeListener implements ViewPager.OnPageChangeListener {
    final TopicPagerAdapter pagerAdapter;
    final QuestionPagerAdapter questionAdapter;

    TopicPageChangeListener(TopicPagerAdapter pagerAdapter, QuestionPagerAdapter questionAdapter) {
        this.pagerAdapter = pagerAdapter;
        this.questionAdapter = questionAdapter;
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        // The position indexes the question adapter this listener was built with, which belongs to
        // the same inner pager.
        Question q = questionAdapter.getQuestion(position);
        pagerAdapter.manager.seekToQuestion(q);
        EventBus.getInstance().post(new ResponseHolders.TopicChangedEvent());

    }
}
