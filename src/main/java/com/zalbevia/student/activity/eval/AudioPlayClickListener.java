package com.zalbevia.student.activity.eval;

import android.view.View;

import com.zalbevia.student.R;

/**
 * Plays the question's audio and stops the video so the two never play at once.
 */
class AudioPlayClickListener implements View.OnClickListener {

    final EvalActivity activity;

    AudioPlayClickListener(EvalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.audioManager.play(activity.evalManager.getLocalFilePath(activity.evalManager.getCurrentQuestion().audioUrl));
        activity.videoView.stopPlayback();
        activity.animator.startFrameAnimation(activity.questionAudioImage, R.drawable.btn_stemplay_4, R.drawable.anim_eval_question_audio);
    }
}
