/*
 * Click handler for an exercise row's check image. It toggles the homework's id in the activity's
 * selection and shows the returned state on the clicked view.
 */
package com.zalbevia.student.adapter;

import android.view.View;

import com.zalbevia.student.response.vo.StudentHomework;

class CheckClickListener implements View.OnClickListener {

    final ExerciseAdapter adapter;
    final StudentHomework homework;

    CheckClickListener(ExerciseAdapter adapter, StudentHomework homework) {

        this.adapter = adapter;
        this.homework = homework;
    }

    @Override
    public void onClick(View view) {

        if (adapter.activity.toggleSelection(homework.id)) {

            view.setSelected(true);

        } else {

            view.setSelected(false);
        }
    }
}
