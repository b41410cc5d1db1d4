package com.zalbevia.student.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the captcha field asks for the SMS code, as the send button does.
 */
class RegOrForgetBackKeyListener implements View.OnKeyListener {

    final RegOrForgetPwdActivity.RegPagerAdapter adapter;

    RegOrForgetBackKeyListener(RegOrForgetPwdActivity.RegPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            adapter.activity.requestSendCode();
            return true;
        }
        return false;
    }
}
