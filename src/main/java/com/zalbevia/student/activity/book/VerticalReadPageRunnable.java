/*
 * Restores a saved position. A non-zero questionIndex is sought globally and the pager shows its
 * topic, and showSaveProgress runs in either case.
 */
package com.zalbevia.student.activity.book;

class VerticalReadPageRunnable implements Runnable {
    final VerticalReadActivity activity;

    VerticalReadPageRunnable(VerticalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Zero skips the seek and leaves the start position.
        if (activity.questionIndex != 0) {
            activity.homeworkManager.seekToGlobalIndex(activity.questionIndex);
            activity.topicPager.setCurrentItem(activity.homeworkManager.getCurrentTopicIndex());
        }
        activity.showSaveProgress();
    }
}
