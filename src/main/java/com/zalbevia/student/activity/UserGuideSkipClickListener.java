/*
 * A tap leaves the guide at once through the activity's enterApp, whatever page is showing.
 */
package com.zalbevia.student.activity;

import android.view.View;

class UserGuideSkipClickListener implements View.OnClickListener {

    final UserGuideActivity activity;

    UserGuideSkipClickListener(UserGuideActivity activityIn) {
        activity = activityIn;
    }

    @Override
    public void onClick(View v) {
        activity.enterApp();
    }

}
