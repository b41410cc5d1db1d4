/*
 * Opens the exercise list screen on click, starting it from the clicked view's own context rather
 * than through the fragment.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.student.activity.ExerciseListActivity;

class ExerciseListClickListener implements View.OnClickListener {
    final MyInfoFragment myInfoFragment;

    ExerciseListClickListener(MyInfoFragment myInfoFragment) {
        this.myInfoFragment = myInfoFragment;
    }

    @Override
    public void onClick(View v) {
        ExerciseListActivity.start(v.getContext());
    }
}
