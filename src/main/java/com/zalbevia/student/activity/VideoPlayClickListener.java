package com.zalbevia.student.activity;

import android.view.View;

/**
 * Play button handler; delegates to the activity.
 */
class VideoPlayClickListener implements View.OnClickListener {

    final VideoActivity activity;

    VideoPlayClickListener(VideoActivity activityIn) {
        activity = activityIn;
    }

    @Override
    public void onClick(View v) {
        activity.closeVideo();
    }

}
