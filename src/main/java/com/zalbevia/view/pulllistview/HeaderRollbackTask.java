/*
 * Runnable posted after the rollback delay that animates the PullListView header from its current
 * height over rollbackDuration. It reads the height from FrameLayout params and leaves the
 * selection alone.
 */
package com.zalbevia.view.pulllistview;

import android.widget.FrameLayout;

class HeaderRollbackTask implements Runnable{

    final PullListView pullListView;

    HeaderRollbackTask(PullListView pullListView){
        this.pullListView = pullListView;
    }

    @Override
    public void run() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pullListView.headerView.getLayoutParams();
        PullListView.HeaderRollbackAnimation headerAnimation = pullListView.new HeaderRollbackAnimation(layoutParams.height, false);
        headerAnimation.setDuration(pullListView.rollbackDuration);
        pullListView.startAnimation(headerAnimation);
    }
}
