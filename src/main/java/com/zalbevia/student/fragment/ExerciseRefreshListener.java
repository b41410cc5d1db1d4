package com.zalbevia.student.fragment;

import com.zalbevia.view.pulllistview.PullListView;

/**
 * Pull-to-refresh reloads page 1, whose callback clears the list before refilling it.
 */
class ExerciseRefreshListener implements PullListView.RefreshListener {
    @Override
    public void onRefresh() {
        fragment.loadFirstPage();
    }

    final ExerciseListFragment fragment;

    ExerciseRefreshListener(ExerciseListFragment fragment) {
        this.fragment = fragment;
    }
}
