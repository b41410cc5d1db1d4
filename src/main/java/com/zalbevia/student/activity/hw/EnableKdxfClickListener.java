package com.zalbevia.student.activity.hw;

import android.view.View;

import com.zalbevia.student.response.vo.Question;

/**
 * "重试评测": keeps scoring on for the question and returns it to idle, so the next recording is
 * scored again.
 */
class EnableKdxfClickListener implements View.OnClickListener {

    final HwBaseActivity activity;
    final Question question;

    EnableKdxfClickListener(final HwBaseActivity activity, final Question question) {
        this.activity = activity;
        this.question = question;
    }

    @Override
    public void onClick(View v) {
        question.canActuallyUseKDXF = true;
        activity.dropRecording(question);
    }
}
