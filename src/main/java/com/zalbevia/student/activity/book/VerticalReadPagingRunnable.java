/*
 * Turns paging back on for the topic pager and points the pager adapter at the current question
 * index within the topic.
 */
package com.zalbevia.student.activity.book;

class VerticalReadPagingRunnable implements Runnable {
    final VerticalReadActivity activity;

    VerticalReadPagingRunnable(VerticalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.topicPager.setPagingEnabled(true);
        activity.pagerAdapter.setCurrentPage(activity.homeworkManager.getQuestionIndex());
    }
}
