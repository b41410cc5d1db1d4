package com.zalbevia.student.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.zalbevia.student.activity.LexueWebViewActivity;
import com.zalbevia.student.response.vo.StudentHomeworkBrief;

/**
 * Opens the detail page of a tapped item in the show list, or shows a toast when the item has no
 * detail page.
 */
class ShowFragmentItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header views, so they are subtracted: with one header, position 3
        // maps to adapter item 2.
        StudentHomeworkBrief item = fragment.adapter.getItem(position - fragment.listView.getHeaderViewsCount());
        // A null URL means the item's type has no detail page, and a toast is shown instead.
        if (item.detailPageUrl != null) {
            LexueWebViewActivity.start(view.getContext(), item.detailPageUrl, "口语秀");
        } else {
            fragment.showToast("暂时不能查看该题型的作业");
        }
    }

    final ShowFragment fragment;

    ShowFragmentItemClickListener(ShowFragment fragment) {
        this.fragment = fragment;
    }
}
