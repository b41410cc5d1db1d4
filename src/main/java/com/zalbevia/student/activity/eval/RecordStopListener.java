/*
 * Reacts to the end of a recording for one question. On success with a null timer, it clears the
 * recording flag and the evaluating label. The temporary file becomes the answer file only if it
 * exists, and the answer is submitted. With a timer, playback is offered; on failure the ready
 * state returns.
 */
package com.zalbevia.student.activity.eval;

import android.view.View;

import com.zalbevia.student.callback.EvaluateListener;
import com.zalbevia.student.response.vo.Question;

import java.io.File;

class RecordStopListener implements EvaluateListener {
    final EvalActivity activity;
    final Question question;

    RecordStopListener(EvalActivity activity, Question question) {
        this.activity = activity;
        this.question = question;
    }

    @Override
    public void onSuccess() {
        if (activity.timer == null) {
            activity.recording = false;
            activity.kdxfText.setVisibility(View.INVISIBLE);
            if (new File(question.answerTempFilePath).exists()) {
                question.answerFilePath = question.answerTempFilePath;
            }
            activity.submitAnswer();
        }else {
            activity.showAnswerPlayback(true);
        }
    }

    @Override
    public void onFailure() {
        activity.showRecordReady();
    }
}
