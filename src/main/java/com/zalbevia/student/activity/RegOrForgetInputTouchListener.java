package com.zalbevia.student.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the blank part of a page puts the keyboard away; the touch itself goes on.
 */
class RegOrForgetInputTouchListener implements View.OnTouchListener {

    final RegOrForgetPwdActivity.RegPagerAdapter adapter;

    RegOrForgetInputTouchListener(RegOrForgetPwdActivity.RegPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            adapter.activity.toggleSoftInput();
        }
        return false;
    }
}
