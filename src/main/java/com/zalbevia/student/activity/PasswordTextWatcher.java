/*
 * Tracks the field it is attached to: onTextChanged keeps the latest text, and afterTextChanged
 * uses it to set activity.captchaRequired, tint captchaLine, and select smsButton only when this
 * flag and smsCountingDown, which the account watcher keeps, are both true.
 */
package com.zalbevia.student.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalbevia.student.R;

import org.apache.commons.lang.StringUtils;

class PasswordTextWatcher implements TextWatcher {


    final LoginActivity activity;

    /**
     * Latest text from onTextChanged; Android calls that before afterTextChanged, which
     * dereferences it.
     */
    CharSequence text;


    PasswordTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        text = charSequence;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (StringUtils.isEmpty(text.toString())) {
            activity.captchaLine.setBackgroundColor(activity.getResources().getColor(R.color.gray_b));
            activity.captchaRequired = false;
        } else {
            activity.captchaLine.setBackgroundColor(activity.getResources().getColor(R.color.black_d));
            activity.captchaRequired = true;
        }
        if (activity.smsCountingDown && activity.captchaRequired) {
            activity.smsButton.setSelected(true);
        } else {
            activity.smsButton.setSelected(false);
        }
    }


}
