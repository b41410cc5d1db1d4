package com.zalbevia.student.activity;

import android.view.View;

/**
 * The male or the female button: selects that sex.
 */
class FirstLoginSexClickListener implements View.OnClickListener {

    final FirstLoginActivity activity;
    final boolean male;

    FirstLoginSexClickListener(FirstLoginActivity activity, boolean male) {
        this.activity = activity;
        this.male = male;
    }

    @Override
    public void onClick(View view) {
        activity.setSex(male);
    }
}
