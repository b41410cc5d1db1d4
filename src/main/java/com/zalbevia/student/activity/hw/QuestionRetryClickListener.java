package com.zalbevia.student.activity.hw;

import android.view.View;

import com.zalbevia.student.response.vo.Question;

/**
 * Replays the student's own recording of the question.
 */
class QuestionRetryClickListener implements View.OnClickListener {

    final HwBaseActivity activity;
    final Question question;

    QuestionRetryClickListener(final HwBaseActivity activity, final Question question) {
        this.activity = activity;
        this.question = question;
    }

    @Override
    public void onClick(View v) {
        activity.playAnswer(question);
    }
}
