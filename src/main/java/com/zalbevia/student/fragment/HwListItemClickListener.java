/*
 * Item tap handler that opens the cover screen of the tapped homework.
 */
package com.zalbevia.student.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.zalbevia.student.activity.hw.HwCoverActivity;
import com.zalbevia.student.response.vo.StudentHomework;

class HwListItemClickListener implements AdapterView.OnItemClickListener {
    private HwListFragment fragment;

    HwListItemClickListener(HwListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The divider header takes position 0, so the header count is subtracted and position 1
        // maps to adapter item 0.
        StudentHomework studentHomework = (StudentHomework) this.fragment.adapter.getItem(position - this.fragment.listView.getHeaderViewsCount());
        HwCoverActivity.startHwCoverAlt(fragment.getContext(), studentHomework);
    }
}
