/*
 * A tap finishes the activity showing another student's page, without asking first.
 */
package com.zalbevia.student.activity;

import android.view.View;

/**
 * Closes the other student's page.
 */
class OtherMedalCloseClickListener implements View.OnClickListener {

    final OtherMedalActivity activity;

    OtherMedalCloseClickListener(OtherMedalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This drops back to the previous screen in the task.
        activity.finish();
    }
}
