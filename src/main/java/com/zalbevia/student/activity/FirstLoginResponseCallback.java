package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.BaseResponse;
import com.zalbevia.network.ResponseCallback;

/**
 * The profile is saved: on to the tabs, which load the student info afresh.
 */
class FirstLoginResponseCallback implements ResponseCallback<BaseResponse> {

    final FirstLoginActivity activity;

    FirstLoginResponseCallback(FirstLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        activity.dismissLoading();
        TabActivity.startNewTask(activity);
    }

    @Override
    public void onFailure(BaseException exception, Throwable throwable) {
        activity.dismissLoading();
        activity.api.handleError(exception, throwable);
    }
}
