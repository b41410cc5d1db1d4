package com.zalbevia.view.pulllistview;

/**
 * Completes an AutoLoadPullListView refresh on its own behalf when no RefreshListener is set.
 */
class AutoLoadHeaderRefreshDelayTask implements Runnable {
    final AutoLoadHeaderAnimationListener holder;

    AutoLoadHeaderRefreshDelayTask(AutoLoadHeaderAnimationListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.header.owner.onRefreshComplete();
    }
}
