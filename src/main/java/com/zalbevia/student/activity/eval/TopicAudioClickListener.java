/*
 * Plays a topic's audio with a frame animation. The audio is read from the local file the eval
 * manager maps from the topic's audioUrl, so it depends on the media prefetch having run.
 */
package com.zalbevia.student.activity.eval;

import android.view.View;

import com.zalbevia.student.R;
import com.zalbevia.student.response.vo.TopicContent;

class TopicAudioClickListener implements View.OnClickListener {
    final EvalActivity activity;
    final TopicContent topic;

    TopicAudioClickListener(EvalActivity activity, TopicContent topic) {
        this.activity = activity;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        // play topic audio with animation
        activity.topicAudioImage.setSelected(!activity.topicAudioImage.isSelected());

        activity.audioManager.play(activity.evalManager.getLocalFilePath(topic.audioUrl));
        activity.animator.startFrameAnimation(activity.topicAudioImage, R.drawable.btn_cd_n, R.drawable.anim_eval_topic_audio);
    }
}
