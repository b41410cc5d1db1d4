package com.zalbevia.view.pulllistview;

import android.widget.AbsListView;

/**
 * Starts the header rollback of a PullListView2 once the post-refresh delay runs out, beginning at
 * whatever height the header has then.
 */
class RefreshCompleteTask implements Runnable {
    final PullListView2 pullListView;

    RefreshCompleteTask(PullListView2 pullListView) {
        this.pullListView = pullListView;
    }

    @Override
    public void run() {
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) pullListView.headerView.getLayoutParams();
        PullListView2.HeaderRollbackAnimation2 headerAnimation = pullListView.new HeaderRollbackAnimation2(layoutParams.height, true);
        headerAnimation.setDuration(pullListView.rollbackDuration);
        pullListView.startAnimation(headerAnimation);
    }
}
