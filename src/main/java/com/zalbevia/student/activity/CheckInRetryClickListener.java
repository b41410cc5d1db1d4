/*
 * Retry action for the check-in screen: it hides the hint view, shows loading and requests the
 * check-in info again. The info callback later dismisses the loading.
 */
package com.zalbevia.student.activity;

import android.view.View;

class CheckInRetryClickListener implements View.OnClickListener{
    final CheckInActivity activity;

    CheckInRetryClickListener(CheckInActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        this.activity.hideHintView();
        this.activity.showLoading(null);
        this.activity.loadCheckinInfo();
    }
}
