package com.zalbevia.view.pulllistview;

/**
 * Completes a PullListView2 refresh on its own behalf when no RefreshListener is set.
 */
class Pull2HeaderRefreshDelayTask implements Runnable {
    final Pull2HeaderAnimationListener holder;

    Pull2HeaderRefreshDelayTask(Pull2HeaderAnimationListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.header.owner.onRefreshComplete();
    }
}
