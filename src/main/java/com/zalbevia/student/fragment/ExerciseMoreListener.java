package com.zalbevia.student.fragment;

import com.zalbevia.view.pulllistview.PullListView;

/**
 * Decides on scroll to the end whether another exercise page exists.
 */
class ExerciseMoreListener implements PullListView.MoreListener {
    @Override
    public void onLoadMore() {
        // With totalCount 40 and 30 items shown this loads the next page; a null response, meaning
        // page 1 never succeeded, counts as nothing more.
        if (null != fragment.homeworkResponse
                && fragment.homeworkResponse.totalCount > fragment.adapter.getCount()) {
            fragment.loadNextPage();
        } else {
            fragment.activity.showToast("没有更多作业了");
            fragment.listView.setNoMore(true);
            // Completing here ends the load-more state that the list started, since no request
            // will do it.
            fragment.listView.onMoreComplete();
        }
    }

    final ExerciseListFragment fragment;

    ExerciseMoreListener(ExerciseListFragment fragment) {
        this.fragment = fragment;
    }
}
