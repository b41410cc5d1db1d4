package com.zalbevia.student.activity;

import android.view.View;
import android.widget.ImageView;

import com.zalbevia.student.R;

/**
 * Resend: a new code needs a new captcha, so this goes back to the captcha page with a fresh
 * picture and an empty captcha field.
 */
class RegOrForgetCaptchaRefreshListener implements View.OnClickListener {

    final RegOrForgetPwdActivity.RegPagerAdapter adapter;

    RegOrForgetCaptchaRefreshListener(RegOrForgetPwdActivity.RegPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        RegOrForgetPwdActivity activity = adapter.activity;
        activity.viewPager.setCurrentItem(0, true);
        activity.loadCaptcha((ImageView) activity.viewPager.findViewById(R.id.item_regpic_captchaimg));
        activity.captchaInput.setText("");
    }
}
