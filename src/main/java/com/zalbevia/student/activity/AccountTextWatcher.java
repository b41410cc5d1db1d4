/*
 * Tracks the account field on the login screen: onTextChanged keeps the latest text, and
 * afterTextChanged uses it to set activity.smsCountingDown, tint phoneLine, and select smsButton
 * only when this flag and captchaRequired, which the password watcher keeps, are both true.
 */
package com.zalbevia.student.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalbevia.student.R;

import org.apache.commons.lang.StringUtils;

class AccountTextWatcher implements TextWatcher {


    final LoginActivity activity;

    /**
     * Latest text from onTextChanged; Android calls that before afterTextChanged, which
     * dereferences it.
     */
    CharSequence text;


    AccountTextWatcher(LoginActivity activity) {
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
            activity.smsCountingDown = false;
            activity.phoneLine.setBackgroundColor(activity.getResources().getColor(R.color.gray_b));
        } else {
            activity.smsCountingDown = true;
            activity.phoneLine.setBackgroundColor(activity.getResources().getColor(R.color.black_d));
        }
        if (activity.smsCountingDown && activity.captchaRequired) {
            activity.smsButton.setSelected(true);
        } else {
            activity.smsButton.setSelected(false);
        }
    }


}
