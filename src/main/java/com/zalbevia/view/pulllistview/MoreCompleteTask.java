package com.zalbevia.view.pulllistview;

/**
 * Completes a load-more on the list's behalf when no MoreListener is set.
 */
class MoreCompleteTask implements Runnable{
    final PullListView pullListView;

    MoreCompleteTask(PullListView pullListView){
        this.pullListView = pullListView;
    }
    @Override
    public void run() {
        pullListView.onMoreComplete();
    }

}
