/*
 * Submits a check-in through the activity's API and passes itself to CheckInResponseCallback so
 * the callback can reach the activity.
 */
package com.zalbevia.student.activity;

import android.view.View;

class CheckInSubmitClickListener implements View.OnClickListener{
    final CheckInActivity activity;

    CheckInSubmitClickListener(CheckInActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        this.activity.api.checkin(new CheckInResponseCallback(this));
    }
}
