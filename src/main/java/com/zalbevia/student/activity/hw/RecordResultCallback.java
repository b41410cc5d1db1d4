package com.zalbevia.student.activity.hw;

import com.zalbevia.student.callback.EvalCallback;
import com.zalbevia.student.response.vo.Answer;
import com.zalbevia.student.response.vo.KdxfEvalResult;
import com.zalbevia.student.response.vo.Question;

/**
 * Hears the speech scorer for one question: shows the recording state once speech begins, keeps
 * the score and word scores (in memory and in the database) when the result comes, and offers a
 * retry or a plain recording when the scorer could not be reached.
 */
class RecordResultCallback implements EvalCallback {

    final HwBaseActivity activity;
    final Question question;

    RecordResultCallback(final HwBaseActivity activity, final Question question) {
        this.activity = activity;
        this.question = question;
    }

    /**
     * Speech has begun: the screen shows the recording state, as a plain recording does once it
     * starts.
     */
    @Override
    public void onEvalStart() {
        activity.postLocalEvaluation(question);
        activity.showRecordingUi(question);
    }

    /**
     * 1 means the scorer could not be reached, so the student is asked whether to retry or to
     * record without scoring; 0 is any other failure, which drops the take.
     */
    @Override
    public void onEvalProgress(int progress) {
        activity.dismissLoading();
        if (progress == 1) {
            activity.promptRetryEvaluation(question);
        } else {
            activity.dropRecording(question);
        }
    }

    @Override
    public void onEvalResult(KdxfEvalResult result) {
        activity.dismissLoading();
        if (result == null) {
            activity.dropRecording(question);
            return;
        }
        if (question.answer == null) {
            question.answer = new Answer();
        }
        question.answer.machineScore = result.sentenceScore;
        question.answer.wordScores = result.wordScores;
        question.answerFilePath = question.answerTempFilePath;
        activity.saveEvaluation();
        activity.showAnsweredUi(true, question);
        activity.updateProgressText();
    }
}
