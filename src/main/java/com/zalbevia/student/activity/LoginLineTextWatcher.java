package com.zalbevia.student.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zalbevia.student.R;

/**
 * Darkens a login field's underline while the field holds text and greys it when empty, as the
 * phone and captcha watchers do.
 */
class LoginLineTextWatcher implements TextWatcher {

    final LoginActivity activity;
    final View line;

    LoginLineTextWatcher(LoginActivity activity, View line) {
        this.activity = activity;
        this.line = line;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int color = editable.length() == 0 ? R.color.gray_b : R.color.black_d;
        line.setBackgroundColor(activity.getResources().getColor(color));
    }
}
