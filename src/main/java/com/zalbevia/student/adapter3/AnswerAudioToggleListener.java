/*
 * Toggles playback of a comment audio from a question row, using the image's selected state as the
 * playing flag.
 */
package com.zalbevia.student.adapter3;

import android.view.View;
import android.widget.ImageView;

import com.zalbevia.student.R;

class AnswerAudioToggleListener implements View.OnClickListener {
    final HwMixQuestionAdapter outer;
    final HwMixQuestionAdapter.ViewHolder holder;
    final String audioUrl;

    AnswerAudioToggleListener(HwMixQuestionAdapter outer, HwMixQuestionAdapter.ViewHolder holder,
                              String audioUrl) {
        this.outer = outer;
        this.holder = holder;
        this.audioUrl = audioUrl;
    }

    @Override
    public void onClick(View v) {
        // A first tap selects the image, plays audioUrl as given and starts the frame animation.
        // The next tap deselects it and stops playback through the shared audioManager.
        final ImageView imageView = holder.commentVoiceImage;
        imageView.setSelected(!imageView.isSelected());
        if (imageView.isSelected()) {
            outer.audioManager.play(audioUrl);
            outer.tagAnimator.startFrameAnimation(imageView,
                    R.drawable.img_questionaudio_n,
                    R.drawable.anim_playanswer);
        } else {
            outer.audioManager.stopPlayback();
        }
    }
}
