package com.zalbevia.student.activity;

import android.view.View;

/**
 * A tap on the blank part of the login screen puts the keyboard away.
 */
class LoginHelpClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginHelpClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleSoftInput();
    }
}
