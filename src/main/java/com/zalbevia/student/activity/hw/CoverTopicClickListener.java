/*
 * Plays a topic's video from the local path that the manager maps its media URL to.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

import com.zalbevia.student.response.vo.Topic;

class CoverTopicClickListener implements View.OnClickListener
{
    final HwCoverActivity activity;
    final Topic topic;

    CoverTopicClickListener(HwCoverActivity activity, Topic topic) {

        this.activity = activity;
        this.topic = topic;

    }

    @Override
    public void onClick(View v) {

        // The test here is on the media URL itself, not on the mapped local path as in the checked
        // variant.
        if (topic.mediaUrl != null) {
            activity.playVideo(activity, activity.homeworkManager.toLocalPath(topic.mediaUrl), activity.homework.info);
        }
        else {
            activity.showToast("视频不存在");
        }

    }
}
