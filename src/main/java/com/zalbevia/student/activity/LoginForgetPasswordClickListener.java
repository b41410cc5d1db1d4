/*
 * A tap on the login screen's link opens the password recovery screen.
 */
package com.zalbevia.student.activity;

import android.view.View;

/**
 * Opens the password recovery screen.
 */
class LoginForgetPasswordClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginForgetPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The mode string picks which form the shared screen opens in.
        RegOrForgetPwdActivity.start(activity, "FORGET_PASSWORD");
    }
}
