/*
 * Forwards a click to DuiBaCreditActivity.goBack and holds the activity only for that call.
 */
package com.zalbevia.student.activity;

import android.view.View;

class CreditBackClickListener implements View.OnClickListener {
    final DuiBaCreditActivity activity;

    CreditBackClickListener(DuiBaCreditActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        this.activity.goBack();
    }
}
