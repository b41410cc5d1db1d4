package com.zalbevia.student.activity;

import android.view.View;

/**
 * Saves the profile filled in so far to the backend.
 */
class FirstLoginConfirmClickListener implements View.OnClickListener {

    final FirstLoginActivity activity;

    FirstLoginConfirmClickListener(FirstLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitInfo();
    }
}
