/*
 * Pull-to-refresh handler for the medal list; it reloads through MyMedalActivity.loadMedals with
 * no checks of its own.
 */
package com.zalbevia.student.activity;

import com.zalbevia.view.pulllistview.PullListView;

class MedalRefreshListener implements PullListView.RefreshListener {


    final MyMedalActivity activity;


    MedalRefreshListener(MyMedalActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onRefresh() {
        activity.loadMedals();
    }


}
