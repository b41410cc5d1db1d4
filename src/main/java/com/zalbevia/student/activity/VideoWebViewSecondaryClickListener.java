/*
 * A tap closes the share dialog, doing exactly what the primary listener does for its view.
 */
package com.zalbevia.student.activity;

import android.view.View;

class VideoWebViewSecondaryClickListener implements View.OnClickListener {

    final VideoWebViewActivity activity;

    VideoWebViewSecondaryClickListener(VideoWebViewActivity activityIn) {
        activity = activityIn;
    }

    @Override
    public void onClick(View v) {
        activity.hideShareDialog();
    }

}
