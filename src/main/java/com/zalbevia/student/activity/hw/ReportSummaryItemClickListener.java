/*
 * Teacher summary item click. It takes the tapped question from the teacher adapter and opens the
 * homework at its nativeIndex, so the row position only selects the adapter item.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;
import android.widget.AdapterView;

import com.zalbevia.student.response.vo.Question;

class ReportSummaryItemClickListener implements AdapterView.OnItemClickListener
{
    final HwReportActivity activity;

    ReportSummaryItemClickListener(HwReportActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Question item = activity.teacherAdapter.getItem(position);
        activity.openQuestionAt(item.nativeIndex);

    }
}
