/*
 * Hides the orgNoticeNew marker, then opens NoticeListActivity with type 1 from the clicked view's
 * context.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.student.activity.NoticeListActivity;

class NoticeTypeOneClickListener implements View.OnClickListener {
    final NoticeFragment noticeFragment;

    NoticeTypeOneClickListener(NoticeFragment noticeFragment) {
        this.noticeFragment = noticeFragment;
    }

    @Override
    public void onClick(View v) {
        noticeFragment.orgNoticeNew.setVisibility(View.GONE);
        NoticeListActivity.start(v.getContext(), 1);
    }
}
