/*
 * Item click handler for the rank list: it opens the clicked student homework's detail page in a
 * web view, or shows a toast when there is none.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;
import android.widget.AdapterView;

import com.zalbevia.student.activity.LexueWebViewActivity;
import com.zalbevia.student.response.vo.StudentHomeworkBrief;

class HomeworkItemClickListener implements AdapterView.OnItemClickListener {

    final HwCoverActivity activity;

    HomeworkItemClickListener(final HwCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item at the clicked position is cast to StudentHomeworkBrief.
        StudentHomeworkBrief studentHomeworkBrief = (StudentHomeworkBrief) activity.rankAdapter.getItem(position);
        // 有详情页地址则打开详情页, 否则提示无法查看
        if (studentHomeworkBrief.detailPageUrl != null) {
            // The web view is started from the clicked row's context with the brief's
            // detailPageUrl.
            LexueWebViewActivity.start(view.getContext(), studentHomeworkBrief.detailPageUrl, "");
        } else {
            activity.showToast("暂时不能查看该题型的作业");
        }

    }
}// end of class
