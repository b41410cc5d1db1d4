package com.zalbevia.student.activity;

import android.view.View;

/**
 * Submits the self-practice homework to the chosen teacher.
 */
class TeacherListSubmitClickListener implements View.OnClickListener {

    final TeacherListActivity activity;

    TeacherListSubmitClickListener(TeacherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.selectedTeacher == null) {
            activity.showToast("请选择老师");
        } else {
            activity.showLoading(null);
            activity.api.submitExercise(activity.homework.id, activity.selectedTeacher.id, new TeacherListSubmitCallback(activity));
        }
    }
}
