package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.BaseResponse;
import com.zalbevia.network.ResponseCallback;

/**
 * The new password is set: says so and goes back to the screen that opened this one.
 */
class RegOrForgetChangePwdCallback implements ResponseCallback<BaseResponse> {

    final RegOrForgetPwdActivity activity;

    RegOrForgetChangePwdCallback(RegOrForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        activity.dismissLoading();
        activity.showToast("修改成功");
        activity.finish();
    }

    @Override
    public void onFailure(BaseException exception, Throwable throwable) {
        activity.dismissLoading();
        activity.api.handleError(exception, throwable);
    }
}
