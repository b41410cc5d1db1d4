/*
 * Goes through the pager adapter's activity to load a fresh captcha picture into the view given at
 * construction.
 */
package com.zalbevia.student.activity;

import android.view.View;
import android.widget.ImageView;

/**
 * A tap on the captcha picture loads a new one.
 */
class RegOrForgetCaptchaClickListener implements View.OnClickListener {

    final RegOrForgetPwdActivity.RegPagerAdapter adapter;
    /**
     * This is set once at construction, so each listener refreshes only the picture it was built
     * for.
     */
    final ImageView captchaImage;

    RegOrForgetCaptchaClickListener(RegOrForgetPwdActivity.RegPagerAdapter adapter, ImageView captchaImage) {
        this.adapter = adapter;
        this.captchaImage = captchaImage;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.loadCaptcha(captchaImage);
    }
}
