package com.zalbevia.student.activity;

import android.view.View;

/**
 * The send button of the captcha page asks for the SMS code.
 */
class RegOrForgetClickListener implements View.OnClickListener {

    final RegOrForgetPwdActivity.RegPagerAdapter adapter;

    RegOrForgetClickListener(RegOrForgetPwdActivity.RegPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.requestSendCode();
    }
}
