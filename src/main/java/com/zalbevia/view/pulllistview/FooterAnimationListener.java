/*
 * Handles the end of a footer rollback animation on a PullListView. If the footer was left with
 * positive height at the threshold, the listener switches the list to MORE, fires the loading hook
 * and calls the more listener. Without a more listener, it schedules completion after one second.
 */
package com.zalbevia.view.pulllistview;

import android.view.animation.Animation;

class FooterAnimationListener implements Animation.AnimationListener {
    final PullListView.FooterRollbackAnimation animation;
    final PullListView pullListView;

    FooterAnimationListener(PullListView.FooterRollbackAnimation animation, PullListView pullListView){
        this.animation = animation;
        this.pullListView = pullListView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        pullListView.clearAnimation();
        // Zero means the rollback collapsed the footer completely, so no load starts.
        if(this.animation.currentHeight > 0){
            pullListView.state = PullListView.PullState.MORE;
            pullListView.onFooterLoading();
            if(pullListView.moreListener!=null) pullListView.moreListener.onLoadMore();
            else{
                pullListView.handler.postDelayed(new FooterAnimationDelayedTask(this), 1000);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
