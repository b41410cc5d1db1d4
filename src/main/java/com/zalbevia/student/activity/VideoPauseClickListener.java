package com.zalbevia.student.activity;

import android.view.View;

/**
 * Pause button handler; delegates to the activity.
 */
class VideoPauseClickListener implements View.OnClickListener {

    final VideoActivity activity;

    VideoPauseClickListener(VideoActivity activityIn) {
        activity = activityIn;
    }

    @Override
    public void onClick(View v) {
        activity.closeVideo();
    }

}
