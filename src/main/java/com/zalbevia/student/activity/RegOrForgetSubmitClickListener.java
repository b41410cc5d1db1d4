package com.zalbevia.student.activity;

import android.view.View;

/**
 * The submit button registers or sets the new password with the SMS code.
 */
class RegOrForgetSubmitClickListener implements View.OnClickListener {

    final RegOrForgetPwdActivity.RegPagerAdapter adapter;

    RegOrForgetSubmitClickListener(RegOrForgetPwdActivity.RegPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.submit();
    }
}
