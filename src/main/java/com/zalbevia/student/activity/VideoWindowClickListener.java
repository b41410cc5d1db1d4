package com.zalbevia.student.activity;

import android.view.View;

/**
 * Window button: closes the full-screen video, posting its playback state.
 */
class VideoWindowClickListener implements View.OnClickListener {

    final VideoActivity activity;

    VideoWindowClickListener(VideoActivity activityIn) {
        activity = activityIn;
    }

    @Override
    public void onClick(View v) {
        activity.closeVideo();
    }

}
