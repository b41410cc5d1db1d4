/*
 * Plays a question's audio and animates its audio icon, but only when the activity is not
 * recording.
 */
package com.zalbevia.student.adapter3;

import android.view.View;

import com.zalbevia.student.R;
import com.zalbevia.student.response.vo.Question;

class QuestionAudioClickListener implements View.OnClickListener {
    final HwMixQuestionAdapter outer;
    final Question question;
    final HwMixQuestionAdapter.ViewHolder holder;

    QuestionAudioClickListener(HwMixQuestionAdapter outer, Question question,
                               HwMixQuestionAdapter.ViewHolder holder) {
        this.outer = outer;
        this.question = question;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!outer.activity.isRecording) {
            // Playback goes through hwManager.toLocalPath, so the audio is read from its local
            // copy; needsRefresh is then reset to false.
            outer.audioManager.play(outer.hwManager.toLocalPath(question.audioUrl));
            outer.tagAnimator.startFrameAnimation(holder.audioImage,
                    R.drawable.img_questionaudio_n,
                    R.drawable.anim_hwmix_question_audio);
            outer.activity.needsRefresh = false;
        }
    }
}
