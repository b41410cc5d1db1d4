/*
 * Opens the detail screen for a tapped history row, passing that row's StudentEvaluation.
 */
package com.zalbevia.student.activity.eval;

import android.view.View;
import android.widget.AdapterView;

import com.zalbevia.student.response.vo.StudentEvaluation;

/**
 * 评测历史点击事件，查看 评测详情
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final EvalHistoryActivity activity;

    HistoryItemClickListener(EvalHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header views, so subtracting getHeaderViewsCount maps the tap
        // to an adapter index; with one header, position 3 reads item 2.
        StudentEvaluation evaluation = activity.adapter.getItem(position - activity.historyList.getHeaderViewsCount());
        EvalHistoryDetailActivity.start(view.getContext(), evaluation);
    }
}
