package com.zalbevia.student.activity;

import android.view.View;

/**
 * Asks before logging out; LogoutConfirmClickListener does it on confirm.
 */
class LogoutClickListener implements View.OnClickListener {

    final AboutActivity activity;

    LogoutClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showConfirmDialog("确定退出登录？", new LogoutConfirmClickListener(this), null);
    }
}
