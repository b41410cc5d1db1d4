/*
 * Objective grid item click. It takes the tapped question from the objective adapter and opens the
 * homework at that question's nativeIndex, not at the grid position.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;
import android.widget.AdapterView;

import com.zalbevia.student.response.vo.Question;

class ReportGridItemClickListener implements AdapterView.OnItemClickListener
{
    final HwReportActivity activity;

    ReportGridItemClickListener(HwReportActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Question item = activity.objectiveAdapter.getItem(position);
        activity.openQuestionAt(item.nativeIndex);

    }
}
