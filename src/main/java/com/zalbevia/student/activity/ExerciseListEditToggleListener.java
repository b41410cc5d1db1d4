package com.zalbevia.student.activity;

import android.view.View;
import android.widget.TextView;

/**
 * The header's "编辑" button: enters edit mode on the page shown (check boxes on its works and the
 * delete button), or leaves it again.
 */
class ExerciseListEditToggleListener implements View.OnClickListener {
    final ExerciseListActivity activity;

    ExerciseListEditToggleListener(ExerciseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.editMode) {
            activity.exitEditMode();
            return;
        }
        activity.editMode = true;
        activity.fragment = activity.currentFragment();
        ((TextView) v).setText("取消");
        activity.fragment.showFooter();
        activity.showDeleteButton();
    }
}
