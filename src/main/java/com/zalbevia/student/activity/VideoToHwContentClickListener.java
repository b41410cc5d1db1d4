/*
 * Opens the homework content screen for the dubbing homework, first setting its current type and
 * mode from the video screen.
 */
package com.zalbevia.student.activity;

import android.view.View;

import com.zalbevia.student.activity.hw.HwContentActivity;

class VideoToHwContentClickListener implements View.OnClickListener {

    final VideoActivity activity;

    VideoToHwContentClickListener(VideoActivity activityIn) {
        activity = activityIn;
    }

    @Override
    public void onClick(View v) {
        activity.dubbingHomework.curTypeAndMode = activity.hwTypeAndMode;
        // Cleared before the homework object is passed on.
        activity.dubbingHomework.gotoModeTypeAndMode = null;
        HwContentActivity.start(v.getContext(), activity.dubbingHomework);
    }

}
