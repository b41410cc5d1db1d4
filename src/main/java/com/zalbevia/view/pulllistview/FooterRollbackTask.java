/*
 * Runnable posted after the rollback delay that animates the PullListView footer from its current
 * height over rollbackDuration. It reads the height from FrameLayout params and leaves the
 * selection alone.
 */
package com.zalbevia.view.pulllistview;

import android.widget.FrameLayout;

class FooterRollbackTask implements Runnable{


    final PullListView pullListView;

    FooterRollbackTask(PullListView pullListView){
        this.pullListView = pullListView;
    }

    @Override
    public void run() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pullListView.footerView.getLayoutParams();
        PullListView.FooterRollbackAnimation footerAnimation = pullListView.new FooterRollbackAnimation(layoutParams.height, false);
        footerAnimation.setDuration(pullListView.rollbackDuration);
        pullListView.startAnimation(footerAnimation);
    }

}
