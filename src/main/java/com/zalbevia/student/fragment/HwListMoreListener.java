/*
 * Load-more handler. It requests the next page while the server reports more homework, and
 * otherwise marks the list as exhausted with a toast.
 */
package com.zalbevia.student.fragment;

import android.widget.Toast;

import com.zalbevia.view.pulllistview.PullListView;

class HwListMoreListener implements PullListView.MoreListener {
    private HwListFragment fragment;

    HwListMoreListener(HwListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // With totalCount 40 and 30 loaded rows, the next page loads; at 40 rows, or before any
        // response, the no-more branch runs.
        if ((fragment.response != null) && (this.fragment.response.totalCount > fragment.adapter.getCount())) {
            this.fragment.loadPage(fragment.type);
            return;
        }
        this.fragment.listView.setNoMore(true);
        Toast.makeText(this.fragment.getContext(), "没有更多作业了", Toast.LENGTH_SHORT).show();
        fragment.listView.onMoreComplete();
    }
}
