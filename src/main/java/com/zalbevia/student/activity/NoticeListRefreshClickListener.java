package com.zalbevia.student.activity;

import android.view.View;

/**
 * A tap on an empty list's hint (announcements or credit log) hides it and loads the first page again.
 */
class NoticeListRefreshClickListener implements View.OnClickListener {

    final NoticeListActivity activity;

    NoticeListRefreshClickListener(NoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideHintView();
        activity.showLoadingView(activity.loadingView);
        activity.loadData();
    }
}
