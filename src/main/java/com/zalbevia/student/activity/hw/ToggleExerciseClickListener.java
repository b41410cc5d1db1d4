package com.zalbevia.student.activity.hw;

import android.view.View;

/**
 * Confirms the submission: a practice run not yet known to the server (id HWSTATUS_NEW) is first
 * created there as an exercise; anything else has its answers uploaded at once.
 */
class ToggleExerciseClickListener implements View.OnClickListener {

    final HwBaseActivity activity;

    ToggleExerciseClickListener(final HwBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.homeworkManager.getStudentHomework().id == HwBaseActivity.HWSTATUS_NEW) {
            activity.createExercise();
        } else {
            activity.submitHomework();
        }
    }
}
