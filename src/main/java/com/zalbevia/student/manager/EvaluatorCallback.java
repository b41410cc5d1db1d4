/*
 * Receives speech-evaluation events from the iFlytek SDK and writes their effects into fields of
 * its SpeechEvaluatorManager owner: volume, ready and the recording timer. On the final result it
 * parses the score JSON, transcodes the raw recording from audioPath to outputPath, and deletes
 * the raw file. It then hands the parsed result, which is null for an empty result string, to the
 * owner's resultCallback. Errors are reported and turned into a progress code by notifyResult.
 */
package com.zalbevia.student.manager;

import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.zalbevia.student.response.vo.KdxfEvalResult;

import java.io.File;

class EvaluatorCallback implements EvaluatorListener {


    final SpeechEvaluatorManager owner;

    EvaluatorCallback(SpeechEvaluatorManager owner) {
        this.owner = owner;
    }


    @Override
    public void onResult(EvaluatorResult result, boolean isLast) {
        Log.d(SpeechEvaluatorManager.TAG, "evaluator result :" + isLast);
        // Volume and the recording timer are reset on every result, partial or final.
        owner.volume = 0;
        owner.stopTimer();

        if (isLast) {
            owner.ready = true;
            StringBuilder resultBuilder = new StringBuilder();
            resultBuilder.append(result.getResultString());


            KdxfEvalResult finalResult = owner.parseResult("" + resultBuilder.toString());

            try {
                owner.recorder.transcodeAudio(owner.audioPath, owner.outputPath);

                // A transcoded file with zero duration reports progress 1 and shows a toast, yet
                // the result below is still delivered.
                if (new File(owner.outputPath).exists() && MediaManager.getDuration(owner.outputPath) == 0) {
                    owner.resultCallback.onEvalProgress(1);
                    owner.showToast("录音时间太短了");
                }

                File file = new File(owner.audioPath);
                if (file.exists()) {
                    file.delete();
                }


                owner.resultCallback.onEvalResult(finalResult);
            } catch (Exception e) {
                owner.resultCallback.onEvalProgress(0);
            }
        }
    }


    @Override
    public void onError(SpeechError error) {
        owner.ready = false;
        if (error != null) {
            try {
                // Building the report can throw, for instance when there is no current question;
                // that exception is swallowed so notifyResult still runs.
                ErrorReporter.getInstance().report("讯飞错误码:" + error.getErrorCode() + "，描述:" + error.getErrorDescription() + "，对应题目id:" + ((owner.questionManager.getCurrentQuestion().id)));
            } catch (Exception e) {

            }
            owner.notifyResult(error.getErrorCode());
        } else {
            Log.d(SpeechEvaluatorManager.TAG, "evaluator over");
        }
    }


    @Override
    public void onBeginOfSpeech() {
        Log.d(SpeechEvaluatorManager.TAG, "evaluator begin");
        owner.resultCallback.onEvalStart();
    }


    @Override
    public void onEndOfSpeech() {
        Log.d(SpeechEvaluatorManager.TAG, "evaluator stoped");
        owner.volume = 0;
    }


    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        Log.d(SpeechEvaluatorManager.TAG, "返回音频数据：" + data.length);
        // Stored for getVolume, which scales it when the recorder reports no amplitude.
        owner.volume = volume;
    }


    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }
}
