package com.zalbevia.student.activity;

import android.view.View;

/**
 * Opens the password screen in its change mode (any type other than register or forget).
 */
class ChangePwdClickListener implements View.OnClickListener {

    final AboutActivity activity;

    ChangePwdClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        RegOrForgetPwdActivity.start(activity, "CHANGE_PASSWORD");
    }
}
