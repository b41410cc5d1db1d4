/*
 * Handles a tap on a question's record control. When answers are hidden and no other question is
 * current, it moves the homework to this question, points the activity's recording widgets at this
 * row and passes the tap to onRecordClick.
 */
package com.zalbevia.student.adapter3;

import android.util.Log;
import android.view.View;

import com.zalbevia.student.response.vo.Question;

class QuestionSelectClickListener implements View.OnClickListener {
    final HwMixQuestionAdapter outer;
    final Question question;
    final HwMixQuestionAdapter.ViewHolder holder;

    QuestionSelectClickListener(HwMixQuestionAdapter outer, Question question,
                                HwMixQuestionAdapter.ViewHolder holder) {
        this.outer = outer;
        this.question = question;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!outer.showAnswers) {
            // while recording, only the question being recorded reacts
            if (outer.activity.currentQuestion == null || question.id == outer.activity.currentQuestion.id) {
                Log.d("HwBaseActivity", "cur question id:" + question.id);
                outer.activity.needsRefresh = false;
                outer.hwManager.seekToQuestion(question);
                outer.activity.bindViews(holder.recordButton,
                        holder.recordPlay,
                        holder.recordScoreImage,
                        holder.recordScoreText,
                        holder.recordingContainer,
                        holder.kdxfText);
                // isRecording is taken from the record button's selected state before
                // onRecordClick runs, so the activity sees the state the button had at the moment
                // of the tap.
                outer.activity.isRecording = holder.recordButton.isSelected();
                outer.activity.onRecordClick(v, question);
            }
        }
    }
}
