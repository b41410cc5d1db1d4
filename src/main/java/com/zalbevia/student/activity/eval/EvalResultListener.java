/*
 * Receives the speech evaluation outcome for one question. onEvalStart shows the evaluating label
 * and sets answerReady and the recording flag. onEvalResult restarts the timer and stores the
 * sentence and word scores in the question's answer. It then submits at once if activity.timer is
 * null, or offers playback if not. onEvalProgress deletes the question's aac and wav files and
 * returns the screen to the ready or recording state.
 */
package com.zalbevia.student.activity.eval;

import android.view.View;

import com.zalbevia.student.callback.EvalCallback;
import com.zalbevia.student.response.vo.Answer;
import com.zalbevia.student.response.vo.KdxfEvalResult;
import com.zalbevia.student.response.vo.Question;

import java.io.File;

class EvalResultListener implements EvalCallback {

    final EvalActivity activity;
    final Question question;

    EvalResultListener(EvalActivity activity, Question question) {
        this.activity = activity;
        this.question = question;
    }

    @Override
    public void onEvalResult(KdxfEvalResult evalResult) {
        activity.startTimer();
        activity.dismissLoading();
        // The answer is created on first use so the scores have somewhere to go.
        if (question.answer == null) {
            question.answer = new Answer();
        }
        question.answer.machineScore = evalResult.sentenceScore;
        question.answer.wordScores = evalResult.wordScores;
        // With no timer the answer is submitted straight away instead of being offered for
        // playback.
        if (activity.timer == null) {
            activity.recording = false;
            activity.kdxfText.setVisibility(View.INVISIBLE);
            activity.submitAnswer();
            return;
        }
        activity.showAnswerPlayback(true);
    }

    @Override
    public void onEvalProgress(int msg) {
        activity.dismissLoading();
        activity.startTimer();
        activity.recordManager.recording = false;
        File answerFile = new File(activity.evalManager.getAacPathForQuestion(question));
        if (answerFile.exists()) {
            answerFile.delete();
        }

        File tempFile = new File(activity.evalManager.getWavPath(question));
        if (tempFile.exists()) {
            tempFile.delete();
        }

        // answerReady is set only by onEvalStart, so this branch follows an evaluation that had
        // started; the user is asked to record again.
        if (activity.answerReady) {
            activity.showToast("录音失败，请重试！");
            // msg 0 turns off canUseKDXF for this question, and any other value turns it on.
            if (msg == 0) {
                question.canUseKDXF = false;
            } else {
                question.canUseKDXF = true;
            }
            activity.answerReady = false;
            activity.showRecordReady();
        } else {
            String tmpFilePath = activity.evalManager.getWavPath(question);
            if (activity.recordManager.validateAudio(tmpFilePath)) {
                question.answerTempFilePath = tmpFilePath;
                activity.showRecording();
            } else {
                activity.showRecordReady();
            }
        }
        activity.kdxfText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onEvalStart(){
        activity.kdxfText.setVisibility(View.VISIBLE);
        activity.answerReady = true;
        activity.recordManager.recording = true;
        activity.showRecording();
    }
}
