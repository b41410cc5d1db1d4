package com.zalbevia.view.pulllistview;

/**
 * Puts the footer back to its resting look once a load-more is over and the footer stays shown;
 * posted, so it runs after the list has finished the scroll or layout pass that ended the load.
 */
class FooterStateTask implements Runnable {
    final PullListView pullListView;

    FooterStateTask(PullListView pullListView) {
        this.pullListView = pullListView;
    }

    @Override
    public void run() {
        pullListView.moreStateListener.onReset(pullListView.footerView);
    }
}
