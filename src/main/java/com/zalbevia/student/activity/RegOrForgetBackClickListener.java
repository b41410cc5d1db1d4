package com.zalbevia.student.activity;

import android.view.View;

/**
 * The header's back button leaves the screen without sending anything.
 */
class RegOrForgetBackClickListener implements View.OnClickListener {

    final RegOrForgetPwdActivity activity;

    RegOrForgetBackClickListener(RegOrForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
