package com.zalbevia.student.activity.hw;

import android.view.View;

import com.zalbevia.student.response.vo.Topic;

/**
 * Shares the current lesson to the WeChat timeline (the share info is asked of the server first).
 */
class HwShareTimelineClickListener implements View.OnClickListener {

    final HwBaseActivity activity;

    HwShareTimelineClickListener(final HwBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Topic topic = activity.homeworkManager.getCurrentTopic();
        activity.shareLessonToTimeline(topic.lessonId, topic.id, activity.homework.curTypeAndMode.mode, activity.homework.curTypeAndMode.type);
    }
}
