/*
 * Handles a load-more page of medals. It appends the page to activity.medals, keeps the reply as
 * medalListResponse for later totalCount checks, refreshes the adapter and ends the loading-more
 * state. On failure it reports the error and marks load-more as failed, keeping the medals already
 * loaded.
 */
package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.MyMedalListResponse;

class MedalListCallback implements ResponseCallback<MyMedalListResponse> {


    final MyMedalActivity activity;


    MedalListCallback(MyMedalActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSuccess(MyMedalListResponse response) {
        activity.dismissLoading();
        activity.medalListResponse = response;
        activity.medals.addAll(response.medalList);
        activity.adapter.notifyDataSetChanged();
        activity.listView.onMoreComplete();
    }

    @Override
    public void onFailure(BaseException exception, Throwable thrown) {
        activity.dismissLoading();
        activity.api.handleError(exception, thrown);
        activity.listView.onMoreFailed();
    }


}
