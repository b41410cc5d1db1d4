/*
 * Click handler that opens the teacher list screen for the cover activity's student homework.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

import com.zalbevia.student.activity.TeacherListActivity;

class TeacherListClickListener implements View.OnClickListener {

    final HwCoverActivity activity;

    TeacherListClickListener(final HwCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TeacherListActivity.start(activity, activity.studentHomework);
    }
}// end of class
