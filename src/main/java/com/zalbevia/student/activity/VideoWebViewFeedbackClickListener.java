package com.zalbevia.student.activity;

import android.view.View;

/**
 * Opens feedback for the current lesson, homework mode and type.
 */
class VideoWebViewFeedbackClickListener implements View.OnClickListener {

    final VideoWebViewActivity activity;

    VideoWebViewFeedbackClickListener(VideoWebViewActivity activityIn) {
        activity = activityIn;
    }

    @Override
    public void onClick(View v) {
        // Needs a current lesson and homework with a set mode and type; a null value here throws.
        activity.openFeedback(activity.manager.getCurrentLesson().lessonId.intValue(), activity.manager.getCurrentLesson().id,
                activity.manager.getCurrentHomework().curTypeAndMode.mode.byteValue(),
                activity.manager.getCurrentHomework().curTypeAndMode.type.byteValue());
    }

}
