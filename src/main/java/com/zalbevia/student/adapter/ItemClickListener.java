/*
 * Row click handler. In selection mode it toggles the homework in the activity's selection and
 * mirrors the result on the row's check image; otherwise it asks the fragment, if any, to open the
 * homework.
 */
package com.zalbevia.student.adapter;

import android.view.View;

import com.zalbevia.student.response.vo.StudentHomework;

class ItemClickListener implements View.OnClickListener {

    final ExerciseAdapter adapter;
    final StudentHomework homework;
    /**
     * The holder of the row this listener was attached to; getView replaces the listener on each
     * bind, so it matches the current item.
     */
    final ExerciseAdapter.ViewHolder holder;

    ItemClickListener(ExerciseAdapter adapter, StudentHomework homework, ExerciseAdapter.ViewHolder holder) {

        this.adapter = adapter;
        this.homework = homework;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {

        if (adapter.selectionMode) {

            if (adapter.activity.toggleSelection(homework.id)) {

                holder.checkImage.setSelected(true);

            } else {

                holder.checkImage.setSelected(false);
            }

        } else {

            if (adapter.listener != null) {
                adapter.listener.openHomework(homework);
            }
        }
    }
}
