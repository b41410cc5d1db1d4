package com.zalbevia.student.fragment;

import android.view.View;

/**
 * Click handler that the exercise list fragment sets on its empty hint view in showEmptyView.
 */
class ExerciseEmptyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {

    }

    final ExerciseListFragment fragment;

    ExerciseEmptyClickListener(ExerciseListFragment fragment) {
        this.fragment = fragment;
    }
}
