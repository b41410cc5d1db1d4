/*
 * Submit-button handler on the login screen; all login work happens in LoginActivity.handleLogin.
 */
package com.zalbevia.student.activity;

import android.view.View;

class LoginSubmitClickListener implements View.OnClickListener {


    final LoginActivity activity;


    LoginSubmitClickListener(LoginActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.handleLogin();
    }


}
