package com.zalbevia.student.activity;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Deletes the chosen works on the backend; with nothing chosen the button does nothing.
 */
class ExerciseDeleteClickListener implements View.OnClickListener {
    final ExerciseListActivity activity;

    ExerciseDeleteClickListener(ExerciseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.hasSelection()) {
            return;
        }
        // The map's keys are the works' ids; an entry toggled off again stays in it as false.
        List<Integer> ids = new ArrayList<Integer>();
        for (Map.Entry<Integer, Boolean> entry : activity.selectedItems.entrySet()) {
            if (entry.getValue()) {
                ids.add(entry.getKey());
            }
        }
        activity.showLoading(null);
        activity.api.deleteExercises(ids, new ExerciseDeleteCallback(activity));
    }
}
