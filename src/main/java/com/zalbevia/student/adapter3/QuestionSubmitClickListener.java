/*
 * Shows the answer for its question through the activity, ignoring taps while a recording is in
 * progress.
 */
package com.zalbevia.student.adapter3;

import android.view.View;

import com.zalbevia.student.response.vo.Question;

class QuestionSubmitClickListener implements View.OnClickListener {
    final HwMixQuestionAdapter outer;
    final Question question;

    QuestionSubmitClickListener(HwMixQuestionAdapter outer, Question question) {
        this.outer = outer;
        this.question = question;
    }

    @Override
    public void onClick(View v) {
        if (!outer.activity.isRecording) {
            outer.activity.showAnswer(question);
        }
    }
}
