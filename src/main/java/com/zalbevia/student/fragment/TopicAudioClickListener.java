/*
 * Plays a topic's audio when its button is tapped and runs a frame animation on that button's
 * icon. While the activity is recording, the tap does nothing.
 */
package com.zalbevia.student.fragment;

import android.view.View;
import android.widget.ImageView;

import com.zalbevia.student.R;
import com.zalbevia.student.response.vo.TopicContent;

class TopicAudioClickListener implements View.OnClickListener {
    final HwMixFragment hwMixFragment;
    final TopicContent content;
    final ImageView audioIcon;

    TopicAudioClickListener(HwMixFragment hwMixFragment, TopicContent content, ImageView audioIcon) {
        this.hwMixFragment = hwMixFragment;
        this.content = content;
        this.audioIcon = audioIcon;
    }

    @Override
    public void onClick(View v) {
        // HwMixFragment.setInteractive(false) sets isRecording, so audio stays silent while the
        // page is locked.
        if (!hwMixFragment.activity.isRecording) {
            hwMixFragment.audioManager.play(hwMixFragment.topicManager.toLocalPath(content.audioUrl));
            hwMixFragment.animationManager.startFrameAnimation(audioIcon, R.drawable.btn_cd_n, R.drawable.anim_eval_topic_audio);
            // Topic audio is not option audio, so its end does not redraw the question list.
            hwMixFragment.activity.needsRefresh = false;
        }
    }
}
