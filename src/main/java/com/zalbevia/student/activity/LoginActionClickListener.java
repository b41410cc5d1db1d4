/*
 * Click handler that loads a new captcha into the login screen's captcha image view through
 * refreshCaptcha.
 */
package com.zalbevia.student.activity;

import android.view.View;

class LoginActionClickListener implements View.OnClickListener {


    final LoginActivity activity;


    LoginActionClickListener(LoginActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.refreshCaptcha(activity.captchaImage);
    }


}
