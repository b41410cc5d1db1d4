/*
 * Ties a topic's inner question pager to the homework position. When a page is selected,
 * HomeworkManager moves to that page's question, taken from the inner adapter, and a
 * TopicChangedEvent is posted on the app EventBus. Scroll progress and scroll-state changes are
 * ignored.
 */
package com.zalbevia.student.adapter3;

import android.support.v4.view.ViewPager;

import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.EventBus;
import com.zalbevia.student.response.vo.Question;

class TopicPageChangeListener implements ViewPager.OnPageChangeListener {

    final VerticalReadPagerAdapter adapter;

    final VerticalQuestionPagerAdapter pagerAdapter;

    TopicPageChangeListener(VerticalReadPagerAdapter adapter,
                            VerticalQuestionPagerAdapter pagerAdapter) {
        this.adapter = adapter;
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Question question = pagerAdapter.getQuestion(position);
        adapter.dataManager.seekToQuestion(question);
        EventBus.getInstance().post(new ResponseHolders.TopicChangedEvent());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
