package com.zalbevia.student.activity;

import android.view.View;

/**
 * Asks for the SMS login code once the phone number and the picture captcha are filled in.
 */
class LoginSmsSendClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginSmsSendClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String phone = activity.phoneEdit.getText().toString();
        String captcha = activity.captchaEdit.getText().toString();
        if (!activity.isValidPhone(phone)) {
            activity.showToast("请输入正确的手机号码");
        } else if (activity.checkNotEmpty(captcha, "请输入右侧图片字符")) {
            activity.showLoading(null);
            // The server pairs the typed captcha with the image fetched for this timestamp.
            activity.api.sendFastLoginSmsCode(phone, String.valueOf(activity.lastCaptchaTime), captcha, new LoginSmsSendCallback(activity));
        }
    }
}
