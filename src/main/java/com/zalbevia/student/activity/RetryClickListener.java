/*
 * Retry button of the medal list's failure hint: hides the hint, shows loading, then reloads the
 * medals.
 */
package com.zalbevia.student.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {


    final MedalListRefreshCallback parent;


    RetryClickListener(MedalListRefreshCallback parent) {
        this.parent = parent;
    }


    @Override
    public void onClick(View view) {
        parent.activity.hideHintView();
        parent.activity.showLoading(null);
        parent.activity.loadMedals();
    }


}
