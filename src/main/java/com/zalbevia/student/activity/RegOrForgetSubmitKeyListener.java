package com.zalbevia.student.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the password field submits, as the submit button does.
 */
class RegOrForgetSubmitKeyListener implements View.OnKeyListener {

    final RegOrForgetPwdActivity.RegPagerAdapter adapter;

    RegOrForgetSubmitKeyListener(RegOrForgetPwdActivity.RegPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            adapter.activity.submit();
            return true;
        }
        return false;
    }
}
