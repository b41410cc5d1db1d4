package com.zalbevia.student.activity;

import android.widget.ImageView;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.BaseResponse;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.R;

/**
 * Once the SMS code is sent, starts the resend countdown and moves to the page for the code and
 * the password. On an error a new captcha is loaded, since the server takes each one only once.
 */
class RegOrForgetSendCodeCallback implements ResponseCallback<BaseResponse> {

    final RegOrForgetPwdActivity activity;

    RegOrForgetSendCodeCallback(RegOrForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        activity.dismissLoading();
        activity.showToast("验证码已发送");
        activity.sendTime = System.currentTimeMillis();
        activity.viewPager.setCurrentItem(1, true);
    }

    @Override
    public void onFailure(BaseException exception, Throwable throwable) {
        activity.dismissLoading();
        activity.api.handleError(exception, throwable);
        activity.loadCaptcha((ImageView) activity.viewPager.findViewById(R.id.item_regpic_captchaimg));
    }
}
