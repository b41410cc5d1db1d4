package com.zalbevia.student.activity.hw;

import com.zalbevia.student.callback.EvaluateListener;
import com.zalbevia.student.response.vo.Question;

/**
 * Hears the check of a plain (unscored) recording: a usable file becomes the answer and is played
 * back, an unusable one is dropped.
 */
class RecordFileCheckCallback implements EvaluateListener {

    final HwBaseActivity activity;
    final Question question;

    RecordFileCheckCallback(final HwBaseActivity activity, final Question question) {
        this.activity = activity;
        this.question = question;
    }

    @Override
    public void onSuccess() {
        question.answerFilePath = question.answerTempFilePath;
        activity.showAnsweredUi(true, question);
        activity.updateProgressText();
    }

    @Override
    public void onFailure() {
        activity.dropRecording(question);
    }
}
