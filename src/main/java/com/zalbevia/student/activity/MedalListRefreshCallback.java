/*
 * Handles a full medal reload: the reply replaces the medal list, the header counts and the stored
 * response, and pull-to-refresh ends. On failure the old content stays, and the retry hint appears
 * only when no reply has ever loaded.
 */
package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.R;
import com.zalbevia.student.response.MyMedalListResponse;

class MedalListRefreshCallback implements ResponseCallback<MyMedalListResponse> {


    final MyMedalActivity activity;


    MedalListRefreshCallback(MyMedalActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSuccess(MyMedalListResponse response) {
        activity.dismissLoading();
        activity.medalListResponse = response;
        // Example: totalCount 30 and unlockCount 12 give "勋章馆 (30)" and "已获得12枚勋章".
        activity.totalMedalsText.setText("勋章馆" + " (" + response.totalCount + ")");
        activity.gainedText.setText("已获得" + response.unlockCount + "枚勋章");
        activity.medals.clear();
        // A null medalList leaves the list empty.
        if (response.medalList != null) {
            activity.medals.addAll(response.medalList);
        }
        activity.adapter.notifyDataSetChanged();
        activity.listView.onRefreshComplete();
    }

    @Override
    public void onFailure(BaseException exception, Throwable thrown) {
        activity.dismissLoading();
        activity.api.handleError(exception, thrown);
        if (activity.medalListResponse == null) {
            activity.showHintView(R.drawable.img_nonedata_2, new RetryClickListener(this));
        }
        activity.listView.onRefreshFailed();
    }


}
