/*
 * Posted task that turns paging back on for the topic pager. It then scrolls the pager adapter to
 * the manager's current question index.
 */
package com.zalbevia.student.activity.hw;

class VerticalReadEnablePagingRunnable implements Runnable
{
    final HwVerticalReadActivity activity;

    VerticalReadEnablePagingRunnable(HwVerticalReadActivity activity) {

        this.activity = activity;

    }

    @Override
    public void run() {

        activity.topicViewPager.setPagingEnabled(true);
        activity.pagerAdapter.scrollToTopic(activity.homeworkManager.getQuestionIndex());

    }
}
