package com.zalbevia.student.fragment;

import android.view.View;

/**
 * Retry handler set on the exercise list's fail view. It hides the fail view, shows the loading
 * view and requests the first page again.
 */
class ExerciseFailClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        fragment.failView.setVisibility(View.GONE);
        fragment.activity.showLoadingView(fragment.loadingView);
        fragment.loadFirstPage();
    }

    final ExerciseListFragment fragment;

    ExerciseFailClickListener(ExerciseListFragment fragment) {
        this.fragment = fragment;
    }
}
