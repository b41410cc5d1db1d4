/*
 * Delayed runnable that, when it runs, reports load-more completion to the PullListView held by
 * the given footer animation listener.
 */
package com.zalbevia.view.pulllistview;

class FooterAnimationDelayedTask implements Runnable{
    final FooterAnimationListener listener;
    FooterAnimationDelayedTask(FooterAnimationListener listener){
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.pullListView.onMoreComplete();
    }

}
