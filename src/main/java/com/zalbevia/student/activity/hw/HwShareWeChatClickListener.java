package com.zalbevia.student.activity.hw;

import android.view.View;

import com.zalbevia.student.response.vo.Topic;

/**
 * Shares the current lesson with WeChat friends (the share info is asked of the server first).
 */
class HwShareWeChatClickListener implements View.OnClickListener {

    final HwBaseActivity activity;

    HwShareWeChatClickListener(final HwBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Topic topic = activity.homeworkManager.getCurrentTopic();
        activity.shareLessonToWeChat(topic.lessonId, topic.id, activity.homework.curTypeAndMode.mode, activity.homework.curTypeAndMode.type);
    }
}
