/*
 * Records the tapped row's Teacher as the activity's selection and has the activity update for it.
 */
package com.zalbevia.student.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zalbevia.student.response.vo.Teacher;

class TeacherItemClickListener implements AdapterView.OnItemClickListener {

    final TeacherListActivity activity;

    TeacherItemClickListener(TeacherListActivity activityIn) {
        activity = activityIn;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is stored before updateSelection reads it.
        activity.selectedTeacher = (Teacher) activity.adapter.getItem(position);
        // Runs on every tap, even when the same teacher is tapped again.
        activity.updateSelection();
    }

}
