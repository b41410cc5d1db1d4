package com.zalbevia.student.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives the page the focus when it is touched, so a text field on it can take the keyboard; the
 * touch itself still goes on to the page.
 */
class OtherMedalWebViewTouchListener implements View.OnTouchListener {

    final OtherMedalActivity activity;

    OtherMedalWebViewTouchListener(OtherMedalActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !v.hasFocus()) {
            v.requestFocus();
        }
        return false;
    }
}
