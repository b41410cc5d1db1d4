/*
 * Item click handler for the homework list on the info tab. It ignores taps that
 * SpanUtils.isFastClick flags and opens the cover screen of the tapped homework.
 */
package com.zalbevia.student.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalbevia.student.activity.hw.HwCoverActivity;
import com.zalbevia.student.adapter3.HomeworkListAdapter;
import com.zalbevia.student.response.vo.StudentHomework;
import com.zalbevia.util.SpanUtils;

class HwInfoItemClickListener implements AdapterView.OnItemClickListener {

    private HwInfoFragment fragment;

    private HomeworkListAdapter adapter;

    private ListView listView;

    HwInfoItemClickListener(HwInfoFragment fragment, HomeworkListAdapter homeworkListAdapter, ListView listView) {

        this.fragment = fragment;
        this.adapter = homeworkListAdapter;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (!SpanUtils.isFastClick()) {
            // List positions include header views, so the header count is subtracted; with one
            // header, position 3 maps to adapter item 2.
            StudentHomework studentHomework = this.adapter.getItem(position - this.listView.getHeaderViewsCount());
            HwCoverActivity.startHwCoverAlt(this.fragment.getActivity(), studentHomework);
        }
    }
}
