package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.network.BaseResponse;

/**
 * Starts the 60 s resend countdown once the SMS login code is sent; on an error shows it and loads
 * a new captcha, since the server takes each captcha only once.
 */
class LoginSmsSendCallback implements ResponseCallback<BaseResponse> {

    final LoginActivity activity;

    LoginSmsSendCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        activity.dismissLoading();
        activity.showToast("验证码已发送");
        activity.lastSendTime = System.currentTimeMillis();
        activity.stopCountdown();
        activity.startCountdown();
    }

    @Override
    public void onFailure(BaseException exception, Throwable throwable) {
        activity.dismissLoading();
        activity.api.handleError(exception, throwable);
        activity.refreshCaptcha(activity.captchaImage);
    }
}
