/*
 * On confirm, records a null login in the preferences, opens the login screen and finishes the
 * parent's activity.
 */
package com.zalbevia.student.activity;

import android.view.View;

import com.zalbevia.student.response.LoginResponse;

class LogoutConfirmClickListener implements View.OnClickListener {

    final LogoutClickListener parent;

    LogoutConfirmClickListener(LogoutClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // The cast binds the null to the LoginResponse form of onLogin.
        parent.activity.preferences.onLogin((LoginResponse) null);
        LoginActivity.start(parent.activity);
        parent.activity.finish();
    }

}
