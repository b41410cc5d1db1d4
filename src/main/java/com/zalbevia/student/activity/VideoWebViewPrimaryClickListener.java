/*
 * A tap hides the share dialog of the web video screen, the same as the secondary listener.
 */
package com.zalbevia.student.activity;

import android.view.View;

class VideoWebViewPrimaryClickListener implements View.OnClickListener {

    final VideoWebViewActivity activity;

    VideoWebViewPrimaryClickListener(VideoWebViewActivity activityIn) {
        activity = activityIn;
    }

    @Override
    public void onClick(View v) {
        activity.hideShareDialog();
    }

}
