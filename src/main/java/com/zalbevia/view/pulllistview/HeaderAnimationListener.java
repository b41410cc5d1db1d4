/*
 * Handles the end of a header rollback animation on a PullListView. When the header stopped at the
 * threshold with height left, the listener enters REFRESH, fires the release hook and calls the
 * refresh listener, or schedules a delayed task when none is set.
 */
package com.zalbevia.view.pulllistview;

import android.view.animation.Animation;

class HeaderAnimationListener implements Animation.AnimationListener {
    final PullListView.HeaderRollbackAnimation animation;
    final PullListView pullListView;

    HeaderAnimationListener(PullListView.HeaderRollbackAnimation animation, PullListView pullListView){
        this.animation = animation;
        this.pullListView = pullListView;
    }
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        pullListView.clearAnimation();
        // Zero means the rollback collapsed the header fully, so no refresh starts.
        if(this.animation.currentHeight > 0){
            pullListView.state = PullListView.PullState.REFRESH;
            pullListView.onHeaderRelease();
            if(pullListView.refreshListener != null) pullListView.refreshListener.onRefresh();
            else{
                // use default refresh pattern
                pullListView.handler.postDelayed(new HeaderRefreshDelayTask(this), 1000);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
