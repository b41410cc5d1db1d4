package com.zalbevia.student.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * The Enter key on the focused SMS button sends the code as a tap does, except while the resend
 * countdown has made the button unclickable.
 */
class LoginEnterKeyListener implements View.OnKeyListener {

    final LoginActivity activity;

    LoginEnterKeyListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP && view.isClickable()) {
            return view.performClick();
        }
        return false;
    }
}
