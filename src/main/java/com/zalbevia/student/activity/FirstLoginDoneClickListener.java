package com.zalbevia.student.activity;

import android.view.View;

/**
 * "跳过": leaves the profile unfilled and goes to the tabs.
 */
class FirstLoginDoneClickListener implements View.OnClickListener {

    final FirstLoginActivity activity;

    FirstLoginDoneClickListener(FirstLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TabActivity.startNewTask(activity);
    }
}
