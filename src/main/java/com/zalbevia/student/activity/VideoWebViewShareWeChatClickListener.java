package com.zalbevia.student.activity;

import android.view.View;

/**
 * Shares the lesson page to a WeChat friend: its share info is asked for the current lesson,
 * homework mode and type.
 */
class VideoWebViewShareWeChatClickListener implements View.OnClickListener {

    final VideoWebViewActivity activity;

    VideoWebViewShareWeChatClickListener(VideoWebViewActivity activityIn) {
        activity = activityIn;
    }

    @Override
    public void onClick(View v) {
        // Needs a current lesson and homework with a set mode and type; a null value here throws.
        activity.shareLessonToWeChat(activity.homeworkManager.getCurrentTopic().lessonId.intValue(), activity.homeworkManager.getCurrentTopic().id,
                activity.homeworkManager.getHomework().curTypeAndMode.mode.byteValue(),
                activity.homeworkManager.getHomework().curTypeAndMode.type.byteValue());
    }

}
