/*
 * A tap opens the web video screen's share dialog through the activity, with no other step.
 */
package com.zalbevia.student.activity;

import android.view.View;

class VideoWebViewFirstActionClickListener implements View.OnClickListener {

    final VideoWebViewActivity activity;

    VideoWebViewFirstActionClickListener(VideoWebViewActivity activityIn) {
        activity = activityIn;
    }

    @Override
    public void onClick(View v) {
        activity.showShareDialog();
    }

}
