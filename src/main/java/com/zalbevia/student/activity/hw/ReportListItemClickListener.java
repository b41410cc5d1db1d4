/*
 * Voice list item click. It looks up the tapped question in the voice adapter and opens it by its
 * nativeIndex, so the list position is used only for the adapter lookup.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;
import android.widget.AdapterView;

import com.zalbevia.student.response.vo.Question;

class ReportListItemClickListener implements AdapterView.OnItemClickListener
{
    final HwReportActivity activity;

    ReportListItemClickListener(HwReportActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Question item = activity.voiceAdapter.getItem(position);
        activity.openQuestionAt(item.nativeIndex);

    }
}
