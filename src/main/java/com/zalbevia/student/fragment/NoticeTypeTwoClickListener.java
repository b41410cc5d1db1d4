/*
 * Hides the studentNoticeNew marker, then opens NoticeListActivity with type 2 from the clicked
 * view's context.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.student.activity.NoticeListActivity;

class NoticeTypeTwoClickListener implements View.OnClickListener {
    final NoticeFragment noticeFragment;

    NoticeTypeTwoClickListener(NoticeFragment noticeFragment) {
        this.noticeFragment = noticeFragment;
    }

    @Override
    public void onClick(View v) {
        noticeFragment.studentNoticeNew.setVisibility(View.GONE);
        NoticeListActivity.start(v.getContext(), 2);
    }
}
