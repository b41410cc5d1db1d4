/*
 * Moves the homework to this row's question, points the activity's recording widgets at this row
 * and plays the answer, unless a recording is in progress.
 */
package com.zalbevia.student.adapter3;

import android.view.View;

import com.zalbevia.student.response.vo.Question;

class QuestionNextClickListener implements View.OnClickListener {
    final HwMixQuestionAdapter outer;
    final Question question;
    final HwMixQuestionAdapter.ViewHolder holder;

    QuestionNextClickListener(HwMixQuestionAdapter outer, Question question,
                              HwMixQuestionAdapter.ViewHolder holder) {
        this.outer = outer;
        this.question = question;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!outer.activity.isRecording) {
            outer.activity.needsRefresh = false;
            // Seeking and rebinding happen before playAnswer. playAnswer reads
            // getCurrentQuestion, which reflects the seek.
            outer.hwManager.seekToQuestion(question);
            // The activity receives this row's record button, playback, score image and text,
            // recording container and kdxfText, so its recording controls refer to this row's
            // views.
            outer.activity.bindViews(holder.recordButton,
                    holder.recordPlay,
                    holder.recordScoreImage,
                    holder.recordScoreText,
                    holder.recordingContainer,
                    holder.kdxfText);
            outer.activity.playAnswer(outer.hwManager.getCurrentQuestion());
        }
    }
}
