package com.zalbevia.student.fragment;

import com.zalbevia.view.pulllistview.PullListView;

/**
 * Decides on scroll to the end whether the show list has more items.
 */
class ShowFragmentLoadMoreListener implements PullListView.MoreListener {
    @Override
    public void onLoadMore() {
        // With totalCount 20 and 20 items shown, the list is marked as having no more items, and
        // load-more is completed here since no request is made.
        if (fragment.listResponse.totalCount <= fragment.adapter.getCount()) {
            fragment.listView.setNoMore(true);
            fragment.showToast("没有更多了");
            fragment.listView.onMoreComplete();
        } else {
            fragment.loadNextPage();
        }
    }

    final ShowFragment fragment;

    ShowFragmentLoadMoreListener(ShowFragment fragment) {
        this.fragment = fragment;
    }
}
