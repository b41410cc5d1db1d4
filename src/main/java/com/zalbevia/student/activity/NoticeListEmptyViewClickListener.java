package com.zalbevia.student.activity;

import android.view.View;

/**
 * A tap on the network hint brings the hidden list back and loads its first page again.
 */
class NoticeListEmptyViewClickListener implements View.OnClickListener {

    final NoticeListActivity activity;

    NoticeListEmptyViewClickListener(NoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideHintView();
        activity.listView.setVisibility(View.VISIBLE);
        activity.showLoadingView(activity.loadingView);
        activity.loadData();
    }
}
