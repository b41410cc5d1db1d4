package com.zalbevia.view.pulllistview;

import android.widget.AbsListView;

/**
 * Starts the header rollback of an AutoLoadPullListView once the post-refresh delay runs out,
 * beginning at whatever height the header has then.
 */
class RefreshCompleteTask implements Runnable {
    final AutoLoadPullListView pullListView;

    RefreshCompleteTask(AutoLoadPullListView pullListView) {
        this.pullListView = pullListView;
    }

    @Override
    public void run() {
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) pullListView.headerView.getLayoutParams();
        AutoLoadPullListView.HeaderRollbackAnimation headerAnimation = pullListView.new HeaderRollbackAnimation(layoutParams.height, true);
        headerAnimation.setDuration(pullListView.rollbackDuration);
        pullListView.startAnimation(headerAnimation);
    }
}
