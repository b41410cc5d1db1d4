/*
 * Drives English sentence-reading evaluations through the iFlytek SpeechEvaluator, and also
 * records audio, checks recorded files and runs an on-screen recording timer. A start call stores
 * the callback, audio paths and score thresholds in fields that EvaluatorCallback reads when
 * results or errors arrive, so each start replaces what the previous one stored. parseResult turns
 * the result JSON into a sentence score and per-word scores, and highlightWords colours the
 * reference text by those scores. Timer ticks, file checks and toasts go through handlers created
 * on the calling thread.
 */
package com.zalbevia.student.manager;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.SpeechEvaluator;
import com.zalbevia.ise.result.IseResult;
import com.zalbevia.ise.result.entity.IseSentence;
import com.zalbevia.ise.result.entity.IseWord;
import com.zalbevia.ise.result.parser.IseResultParser;
import com.zalbevia.student.R;
import com.zalbevia.student.callback.EvalCallback;
import com.zalbevia.student.callback.EvaluateListener;
import com.zalbevia.student.response.vo.KdxfEvalResult;
import com.zalbevia.student.response.vo.WordScore;
import com.zalbevia.util.SpanUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SpeechEvaluatorManager {

    static String TAG = SpeechEvaluatorManager.class.getSimpleName();
    private static SpeechEvaluatorManager instance;
    /**
     * User-facing messages keyed by the SDK error code as a string; parseResult falls back to a
     * generic message for codes not listed here.
     */
    private static final HashMap<String, String> errorMessages;
    private final int maxVolume = 100;
    public boolean ready = true;
    MediaManager recorder;
    HomeworkManager questionManager;
    /**
     * Last volume reported by EvaluatorCallback, reset to 0 on each result and at end of speech.
     */
    volatile int volume;
    /**
     * Raw recording written by the SDK (the pcmPath argument); EvaluatorCallback transcodes it to
     * outputPath and then deletes it.
     */
    String audioPath;
    String outputPath;
    EvalCallback resultCallback;
    public boolean recording = false;
    private boolean silent;
    private Context context;
    private SpeechEvaluator evaluator;
    /**
     * Null thresholds are replaced by defaults the first time highlightWords matches a word.
     */
    private Double passScore;
    private Double excellentScore;

    private TimerTask timerTask;
    private Timer timer;
    /**
     * Advanced by 100 on each timer tick by RecordTimeUpdater and reset by startTimer.
     */
    double elapsedMillis;

    private SpeechEvaluatorManager(Context context) {
        // The singleton keeps the application context, not the caller's.
        this.context = context.getApplicationContext();
        this.recorder = MediaManager.getInstance(this.context);
        this.questionManager = HomeworkManager.getInstance();
    }

    /**
     * The context only matters on the first call, when the instance is built.
     */
    public static SpeechEvaluatorManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SpeechEvaluatorManager.class) {
                if (instance == null) {
                    instance = new SpeechEvaluatorManager(context);
                }
            }
        }
        return instance;
    }

    static {
        errorMessages = new HashMap<>();
        errorMessages.put("0", "正常");
        errorMessages.put("28673", "你的声音太小了， 请大点声哟");
        errorMessages.put("28676", "你好像是说错了，再来一次吧");
        errorMessages.put("28680", "在安静环境下录音，效果会更好");
        errorMessages.put("28690", "声音太大了，正常音量就可以了");
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void startEvaluating(String refText, EvalCallback callback, String pcmPath, String audioPath) {
        startEvaluatingWithScores(refText, callback, pcmPath, audioPath, null, null);
    }

    public void startEvaluatingWithScores(String refText, EvalCallback callback, String pcmPath, String audioPath, Double passScore, Double excellentScore) {
        if (evaluator == null) {
            // One evaluator is created on first use and reused for later evaluations.
            evaluator = SpeechEvaluator.createEvaluator(context, null);
        }
        this.resultCallback = callback;
        // The pcmPath argument becomes audioPath and the audioPath argument becomes outputPath;
        // both fields must be set before setEvaluatorParameters, which reads audioPath.
        this.audioPath = pcmPath;
        this.outputPath = audioPath;
        this.passScore = passScore;
        this.excellentScore = excellentScore;
        setEvaluatorParameters();
        evaluator.startEvaluating(refText, null, listener);
    }

    public void stopEvaluating() {
        if (evaluator != null && evaluator.isEvaluating()) {
            evaluator.stopEvaluating();
        }
    }

    /**
     * A single callback instance serves every evaluation and reads whatever the latest start call
     * stored.
     */
    private EvaluatorListener listener = new EvaluatorCallback(this);

    /**
     * Returns null for empty JSON. A rejected result has its sentence and word scores set to 0
     * and, unless silent, shows the message for its error code; e.g. "28673" shows its mapped
     * message, while an unlisted code shows the generic retry text. Words whose content is sil,
     * silv or fil are left out of wordScores.
     */
    final KdxfEvalResult parseResult(String json) {

        KdxfEvalResult result = null;

        if (!TextUtils.isEmpty(json)) {
            IseResult iseResult = new IseResultParser().parse(json);
            // 判断iseResult中"rejected"是否为真，如果不正常则提示错误并将所有得分置零

            if (iseResult.rejected) {
                iseResult.totalScore = 0;
                if (!silent) {
                    showToast(errorMessages.get(iseResult.errorCode) != null ? errorMessages.get(iseResult.errorCode) : "录音失败请重试");
                }
                for (IseSentence sentence : iseResult.sentences) {
                    if (sentence != null) {
                        sentence.totalScore = 0;
                        for (IseWord word : sentence.words) {
                            if (word != null
                                    && !word.content.equals("sil")
                                    && !word.content.equals("silv")
                                    && !word.content.equals("fil")) {
                                word.totalScore = 0;
                            }
                        }
                    }
                }

            }


            result = new KdxfEvalResult();
            result.sentenceScore = (double) iseResult.totalScore;
            result.wordScores = new ArrayList<WordScore>();
            for (IseSentence sentence : iseResult.sentences) {
                if (sentence != null) {
                    for (IseWord word : sentence.words) {
                        if (word != null
                                && !word.content.equals("sil")
                                && !word.content.equals("silv")
                                && !word.content.equals("fil")) {
                            WordScore wordScore = new WordScore();
                            wordScore.word = word.content;
                            wordScore.score = word.totalScore;
                            result.wordScores.add(wordScore);
                        }
                    }
                }
            }

        }

        return result;
    }

    protected void setEvaluatorParameters() {
        // 设置评测语言
        evaluator.setParameter("language", "en_us");

        // 设置题目类型
        evaluator.setParameter("category", "read_sentence");

        // 设置编码类型
        evaluator.setParameter("text_encoding", "utf-8");

        // 开始录音的最长静音
        evaluator.setParameter("vad_bos", "10000");

        // 停止录音的最长静音
        evaluator.setParameter("vad_eos", "10000");
        // 录音超时时间，超过这个时间后自动停止录音
        evaluator.setParameter("speech_timeout", "-1");

        // 设置结果的级别
        evaluator.setParameter("result_level", "complete");

        // 设置音频输出格式
        evaluator.setParameter("audio_format", "wav");
        // The SDK saves the recorded audio at audioPath, the file EvaluatorCallback later
        // transcodes and deletes.
        evaluator.setParameter("ise_audio_path", audioPath);

    }

    /**
     * Stops the evaluator and reports progress 1 when the code is in the list below, and 0
     * otherwise; e.g. 10203 falls in the 10200 to 10214 range and gives 1, while 10115 gives 0.
     * The repeated 10202 does not change the outcome.
     */
    void notifyResult(int errorCode) {
        List<Integer> errorCodes = new ArrayList<>();
        errorCodes.add(10114);
        errorCodes.add(10118);
        errorCodes.add(10205);
        errorCodes.add(10212);
        errorCodes.add(10700);
        errorCodes.add(10702);
        errorCodes.add(11401);
        errorCodes.add(11402);
        errorCodes.add(11406);
        errorCodes.add(20001);
        errorCodes.add(20006);
        errorCodes.add(20009);
        errorCodes.add(10202);
        for (int i = 11600; i <= 11608; i++) {
            errorCodes.add(i);
        }
        for (int i = 10200; i <= 10214; i++) {
            errorCodes.add(i);
        }

        stopEvaluating();
        boolean connectionFailed = errorCodes.contains(errorCode);
        resultCallback.onEvalProgress(connectionFailed ? 1 : 0);

    }

    @SuppressWarnings("deprecation")
    public SpannableStringBuilder highlightWords(String input, List<WordScore> wordScores) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        String sText = input.toLowerCase();
        int start = 0;
        int searchStart = 0;
        boolean firstHightLight = true;
        for (WordScore ws : wordScores) {
            int index = sText.indexOf(ws.word);
            if (index != -1) {
                if (firstHightLight) {
                    if (index > 0) {
                        result.append(input.substring(searchStart, index));
                    }
                    firstHightLight = false;
                } else {
                    if (index - start > 0) {
                        result.append(input.substring(start, index));
                    }
                }
                start = index + ws.word.length();

                if (excellentScore == null) {
                    // The defaults are written into the fields, so they persist until the next
                    // start call sets the thresholds again.
                    excellentScore = 2.5;
                }

                if (passScore == null) {
                    passScore = 1.5;
                }

                if (questionManager.mapIflyScore((double) ws.score) >= excellentScore) {
                    // excellent word
                    result.append(SpanUtils.colorSpan(input.substring(index, index + ws.word.length()), context.getResources().getColor(R.color.green_a)));
                } else if (questionManager.mapIflyScore((double) ws.score) < passScore) {
                    // failed word
                    result.append(SpanUtils.colorSpan(input.substring(index, index + ws.word.length()), context.getResources().getColor(R.color.red_a)));
                } else {
                    // pass word
                    result.append(SpanUtils.colorSpan(input.substring(index, index + ws.word.length()), context.getResources().getColor(R.color.yellow_d)));
                }

                // blank out the matched word so the next search finds a later occurrence
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < ws.word.length(); i++) {
                    sb.append(" ");
                }
                // Blanking with the same number of spaces keeps indexes aligned between sText and
                // input, and makes a repeated word match its next occurrence.
                sText = sText.replaceFirst(sText.substring(index, index + ws.word.length()), sb.toString());
                input = input.replaceFirst(input.substring(index, index + ws.word.length()), sb.toString());

            }

        }
        // Appends whatever follows the last match.
        if (input.length() - start > 0)
            result.append(input.substring(start, input.length()));
        return result;
    }


    public boolean validateAudio(String path) {
        return validateAudioWithTimeout(path, null);
    }

    /**
     * Stops the display timer and starts recording to path for timeout ms, two minutes (120000 ms)
     * by default; returns false without recording when path is null.
     */
    public boolean validateAudioWithTimeout(String path, Integer timeout) {
        boolean result = false;
        stopTimer();
        int recordInterval = 2 * 60 * 1000;
        if (timeout != null) {
            recordInterval = timeout;
        }
        if (path != null) {
            result = recorder.startRecording(path, recordInterval);
        }
        return result;
    }

    public int getVolume() {
        // A recorder amplitude of -1 falls back to the evaluator volume times 600; e.g. volume 20
        // gives 12000.
        int amplitude = recorder.getRecordingAmplitude();
        if (amplitude == -1) {
            Log.d("KDXFVOLUME", "" + volume);
            amplitude = volume * 600;
        }
        return amplitude;
    }

    /**
     * Stops the timer and the recording, then checks the file on a new thread; a null path invokes
     * no callback at all.
     */
    public void checkRecordFile(String path, EvaluateListener callback) {
        stopTimer();
        recorder.finishAudioRecording();

        if (path != null) {
            File file = new File(path);
            // The handler belongs to the calling thread, which therefore needs a Looper; the file
            // check and its toasts run on that thread.
            Handler handler = new Handler();
            Thread checker = new Thread(new RecordFileChecker(this, handler, file, callback, path));
            checker.start();
        }
    }

    final void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resets the elapsed time and ticks every 100 ms starting now; ticks run on the Timer thread
     * and post UI updates to a handler on the calling thread.
     */
    public void startTimer(TextView textView) {
        elapsedMillis = 0;
        Handler handler = new Handler();
        timerTask = new RecordTimerTask(this, handler, textView);
        timer = new Timer();
        timer.scheduleAtFixedRate(timerTask, 0, 100);
    }

    /**
     * Cancels and forgets the timer and its task; does nothing when neither exists.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
}
