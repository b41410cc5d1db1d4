/*
 * Click handler that only forwards the click to CheckInActivity.showRuleDialog.
 */
package com.zalbevia.student.activity;

import android.view.View;

class CheckInButtonClickListener implements View.OnClickListener{
    final CheckInActivity activity;
    CheckInButtonClickListener(CheckInActivity checkInActivity){
        this.activity=checkInActivity;
    }
    @Override
    public void onClick(View v) {
        this.activity.showRuleDialog();
    }
}
