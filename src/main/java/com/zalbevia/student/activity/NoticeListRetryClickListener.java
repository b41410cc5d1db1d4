package com.zalbevia.student.activity;

import android.view.View;

/**
 * A tap on the empty credit log hint hides it and loads the first page again.
 */
class NoticeListRetryClickListener implements View.OnClickListener {

    final NoticeListActivity activity;

    NoticeListRetryClickListener(NoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideHintView();
        activity.showLoadingView(activity.loadingView2);
        activity.loadData();
    }
}
