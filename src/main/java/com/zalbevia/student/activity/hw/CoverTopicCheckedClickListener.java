/*
 * Plays a topic's video from its local copy. If the manager maps the media URL to no local path,
 * it shows a "video missing" toast instead.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

import com.zalbevia.student.response.vo.Topic;

class CoverTopicCheckedClickListener implements View.OnClickListener
{
    final HwCoverActivity activity;
    final Topic topic;

    CoverTopicCheckedClickListener(HwCoverActivity activity, Topic topic) {

        this.activity = activity;
        this.topic = topic;

    }

    @Override
    public void onClick(View v) {

        // The mapping is called twice: once to test for null and once to get the path to play.
        if (activity.homeworkManager.toLocalPath(topic.mediaUrl) != null) {
            activity.playVideo(activity, activity.homeworkManager.toLocalPath(topic.mediaUrl), activity.homework.info);
        }
        else {
            activity.showToast("视频不存在");
        }

    }
}
