package com.zalbevia.student.activity.hw;

import android.view.View;

import com.zalbevia.student.response.vo.Question;

/**
 * "普通录音": turns scoring off for the question, so its next recording is a plain one.
 */
class DisableKdxfClickListener implements View.OnClickListener {

    final HwBaseActivity activity;
    final Question question;

    DisableKdxfClickListener(final HwBaseActivity activity, final Question question) {
        this.activity = activity;
        this.question = question;
    }

    @Override
    public void onClick(View v) {
        question.canActuallyUseKDXF = false;
        activity.dropRecording(question);
    }
}
