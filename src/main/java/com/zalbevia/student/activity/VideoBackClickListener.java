package com.zalbevia.student.activity;

import android.view.View;

/**
 * Back button in the header: closes the video, posting its playback state.
 */
class VideoBackClickListener implements View.OnClickListener {

    final VideoActivity activity;

    VideoBackClickListener(VideoActivity activityIn) {
        activity = activityIn;
    }

    @Override
    public void onClick(View v) {
        activity.closeVideo();
    }

}
