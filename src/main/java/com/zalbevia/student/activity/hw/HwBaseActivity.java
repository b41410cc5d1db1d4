/*
 * Runs one homework or practice session, covering both doing it and reviewing it. onCreate reads
 * the homework and the student record from the intent extras that the static factories write,
 * hands both to the shared HomeworkManager, works out isFinished and attaches answer files already
 * on disk. The record button switches between startRecording and stopRecording. Stopping hands off
 * either to the speech evaluator or to a check of the local audio file, and the outcome picks one
 * of three UI states: idle, recording or answered. answeredCount and hasCountedAnswer drive the
 * header progress, and SubmitTask validates the answers before asking the user to confirm.
 */
package com.zalbevia.student.activity.hw;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.iflytek.sunflower.FlowerCollector;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.BaseActivity;
import com.zalbevia.student.activity.PermissionRequestActivity;
import com.zalbevia.student.adapter3.HwContentPagerAdapter;
import com.zalbevia.student.callback.EvaluateListener;
import com.zalbevia.student.db.Evaluation;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.DatabaseManager;
import com.zalbevia.student.manager.EvaluationManager;
import com.zalbevia.student.manager.EventBus;
import com.zalbevia.student.manager.HomeworkManager;
import com.zalbevia.student.manager.ImageAnimManager;
import com.zalbevia.student.manager.MediaManager;
import com.zalbevia.student.manager.SpeechEvaluatorManager;
import com.zalbevia.student.receiver.vo.BasePushResponse;
import com.zalbevia.student.response.vo.Answer;
import com.zalbevia.student.response.vo.Homework;
import com.zalbevia.student.response.vo.HwConfig;
import com.zalbevia.student.response.vo.HwTypeAndMode;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.StudentHomework;
import com.zalbevia.student.response.vo.Topic;
import com.zalbevia.student.response.vo.WordScore;
import com.zalbevia.util.PrefsUtils;
import com.zalbevia.view.ScrollableViewPager;
import com.zalbevia.view.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HwBaseActivity extends PermissionRequestActivity{
    /**
     * Used as the log tag and as the page name passed to FlowerCollector's page start and end
     * calls.
     */
    private static String TAG = HwBaseActivity.class.getSimpleName();

    // 从其它activity点击进入时intent的键
    public static final String INTENT_TYPE = "INTENT_TYPE";
    /**
     * Holds the Homework as PrefsUtils.toJson text, which onCreate turns back into an object with
     * PrefsUtils.fromJson.
     */
    public static final String INTENT_HOMEWORK = "INTENT_HOMEWORK";
    public static final String INTENT_STUDENT_HOMEWORK = "INTENT_STUDENT_HOMEWORK";
    /**
     * Shared manager obtained through getInstance, so the homework and student record set on it in
     * onCreate are what the other methods read back through getHomework and getStudentHomework.
     */
    public HomeworkManager homeworkManager;
    public MediaManager audioPlayer;
    protected EvaluationManager evaluationManager;
    protected DatabaseManager evaluationDao;
    protected ImageAnimManager animationHelper;
    protected SpeechEvaluatorManager speechEvaluator;
    /**
     * Set in submitHomework and checked by startSubmitTask to ignore a second submit; within this
     * class only onStop clears it.
     */
    protected boolean isSubmitting;

    /**
     * Type 2 carries no student record, so onCreate builds a fresh practice record with id
     * HWSTATUS_NEW for it.
     */
    public static Intent createHomeworkIntent(Context context, Class clazz, Homework homework) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra(INTENT_TYPE, 2);
        intent.putExtra(INTENT_HOMEWORK, PrefsUtils.toJson(homework));
        return intent;
    }

    /**
     * Type 1 with both extras: onCreate parses the student record and the homework.
     */
    public static Intent createStudentHomeworkIntent(Context context, Class clazz, StudentHomework studenthomework, Homework homework) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra(INTENT_TYPE, 1);
        intent.putExtra(INTENT_STUDENT_HOMEWORK, PrefsUtils.toJson(studenthomework));
        intent.putExtra(INTENT_HOMEWORK, PrefsUtils.toJson(homework));
        return intent;
    }

    /**
     * Type 1 with only the student record; no homework extra is added, and onCreate's homework
     * steps on this path sit behind null checks.
     */
    public static Intent createStudentIntent(Context context, Class clazz, StudentHomework studenthomework) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra(INTENT_TYPE, 1);
        intent.putExtra(INTENT_STUDENT_HOMEWORK, PrefsUtils.toJson(studenthomework));
        return intent;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an activity.
     */
    public static Intent createNewTaskIntent(Context context, Class clazz, StudentHomework studenthomework) {
        Intent intent = new Intent(context, clazz).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_TYPE, 1);
        intent.putExtra(INTENT_STUDENT_HOMEWORK, PrefsUtils.toJson(studenthomework));
        return intent;
    }

    public StudentHomework getStudentHomework() {
        return studentHomework;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 1 or 2 from INTENT_TYPE, defaulting to 1; onCreate changes 2 to 1 when the homework's
     * current mode is 2.
     */
    public Integer type;
    public Homework homework;
    /**
     * Both modes are copied from the homework in onCreate and stay null when there is no homework.
     */
    protected HwTypeAndMode curMode;
    public HwTypeAndMode gotoMode;
    protected StudentHomework studentHomework;
    /**
     * Optional overlay, shown and brought to front while a take is running so touches elsewhere
     * are blocked; every use checks it for null.
     */
    public View touchMaskView;
    /**
     * Unlike touchMaskView these are not null-checked by the UI state methods, so a subclass must
     * assign them before any of those methods runs.
     */
    protected View leftPanel;
    protected View rightPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        homeworkManager = HomeworkManager.getInstance(this);
        audioPlayer = MediaManager.getInstance(this.getApplicationContext());
        evaluationManager = new EvaluationManager(this, api);
        evaluationDao = DatabaseManager.getInstance(this);
        animationHelper = ImageAnimManager.getInstance();
        speechEvaluator = SpeechEvaluatorManager.getInstance(this);
        // A missing extra counts as type 1.
        type = getIntent().getIntExtra(INTENT_TYPE, 1);
        homework = PrefsUtils.fromJson(getIntent().getStringExtra(INTENT_HOMEWORK), Homework.class);

        // The manager gets the homework and seeks to topic 0 at once, and it seeks again further
        // down once the student record is in place and topics exist.
        if (homework != null) {
            curMode = homework.curTypeAndMode;
            gotoMode = homework.gotoModeTypeAndMode;
            homeworkManager.setHomework(homework);
            homeworkManager.seekToTopicIndex(0, true);
        }
        if (type == 1) {
            studentHomework = PrefsUtils.fromJson(getIntent().getStringExtra(INTENT_STUDENT_HOMEWORK), StudentHomework.class);
        } else {
            // Practice path: a record is built only if none is set yet. Id HWSTATUS_NEW marks it
            // as unsaved, status is 1 and isExercise is true, so it goes through the same
            // answering flow as an assigned homework.
            if (studentHomework == null) {
                studentHomework = new StudentHomework();
                studentHomework.id = HWSTATUS_NEW;
                studentHomework.status = 1;

                if (homework != null) {
                    studentHomework.homeworkId = homework.id;
                    studentHomework.type = homework.type;
                }

                studentHomework.isExercise = true;
            }
            // curMode is only set when homework is non-null, so homework.hwConfig here cannot meet
            // a null homework. Mode 2 switches type to 1 and gives the homework an empty HwConfig.
            if (curMode != null) {
                if (curMode.mode == 2) {
                    type = 1;
                    homework.hwConfig = new HwConfig();
                }
            }

        }
        if (studentHomework != null) {
            homeworkManager.setStudentHomework(studentHomework);
        }


        if (homework != null) {
            if (homework.topics != null) {
                homeworkManager.seekToTopicIndex(0, true);
            }
        }

        // A saved record (id not HWSTATUS_NEW) with status 1 is finished, and a saved one with any
        // other status leaves isFinished as it was. An unsaved record with status 1 is finished
        // only in mode 4 or 2.
        if (studentHomework != null && studentHomework.id != HWSTATUS_NEW) {
            if (studentHomework.status == 1) {
                isFinished = true;
            }
        } else if (curMode != null && (curMode.mode == 4 || curMode.mode == 2) && studentHomework.status == 1) {
            isFinished = true;
        } else {
            isFinished = false;
        }

        // Reattaches earlier takes for an open record. Answer types 1 and 3 look for the aac file
        // and type 2 for the mp4 file. answerFilePath is set only when that file exists, and other
        // answer types are left alone.
        if (homework != null && homework.topics != null && studentHomework != null && studentHomework.status == 1) {
            for (Topic t : homework.topics) {
                if (t.questions == null) {
                    continue;
                }
                for (Question q : t.questions) {
                    if (q.answerType == 1 || q.answerType == 3) {
                        String path = homeworkManager.getAacPath(t.id, q.id);
                        if (new File(path).exists()) {
                            q.answerFilePath = path;
                        }
                    } else if (q.answerType == 2) {
                        String path = homeworkManager.getMp4Path(t.id, q.id);
                        File file = new File(path);
                        if (file.exists()) {
                            q.answerFilePath = path;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // FlowerCollector resume and page start run before super, mirrored by page end and pause
        // in onPause.
        FlowerCollector.onResume(this);
        FlowerCollector.onPageStart(TAG);
        super.onResume();
    }

    @Override
    protected void onPause() {
        FlowerCollector.onPageEnd(TAG);
        FlowerCollector.onPause(this);
        super.onPause();
    }

    /**
     * Cancels any submit still running with interrupt allowed. If a submission was marked in
     * progress, the header button is made clickable again and the flag is cleared so the user can
     * resubmit on return.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (submitTask != null) {
            submitTask.cancel(true);
        }
        if (isSubmitting) {
            showHeaderRightTextButton().setClickable(true);
            isSubmitting = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        animationHelper.clearAnimations();
    }

    /**
     * Id value meaning the student record has not been saved yet.
     */
    final static int HWSTATUS_NEW = 0;

    /**
     * Scratch holder overwritten for each question in loadAnswers.
     */
    private Evaluation evaluation;

    /**
     * For every question, the stored evaluation is looked up by the manager's homework id (not the
     * parameter's) and the question id. A hit replaces the answer with one built from the stored
     * word scores and machine score. When the record has status 1 the old answer is dropped first,
     * so questions with nothing stored end up with a null answer. Null or empty topic and question
     * lists are skipped, and studentHomework must be non-null.
     */
    protected void loadAnswers(Homework homework) {
        if (homework.topics != null && homework.topics.size() > 0) {
            for (Topic t : homework.topics) {
                if (t.questions != null && t.questions.size() > 0) {
                    for (Question q : t.questions) {
                        if (studentHomework.status == 1) {
                            if (q.answer != null)
                                q.answer = null;
                        }
                        evaluation = evaluationDao.getEvaluation(homeworkManager.getHomework().id,
                                q.id);
                        if (evaluation != null) {
                            q.answer = new Answer();
                            String wordScoreListStr = evaluation.getWordScoreList();
                            q.answer.wordScores = parseWordScores(wordScoreListStr);
                            q.answer.machineScore = evaluation.getMachineScore();
                        }
                    }
                }
            }
        }
    }


    /**
     * Reads the JSON array written by buildWordScoresJson, where each object has "score" and
     * "word". Any parse error is logged and the entries read so far are returned: for three
     * objects where the third lacks "word", the list holds two scores.
     */
    private List<WordScore> parseWordScores(String jsonStr) {
        List<WordScore> wordScores = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                WordScore wordScore = new WordScore();
                wordScore.score = jsonObject.getDouble("score");
                wordScore.word = jsonObject.getString("word");
                wordScores.add(wordScore);
            }
        } catch (Exception e) {
            Log.e("HwBaseActivity", e.getMessage());
        }
        return wordScores;
    }


    /**
     * Optional; when set, startRecording and playAudio stop it so that video and audio do not
     * overlap.
     */
    public VideoView videoView;
    public HwContentPagerAdapter answerAdapter;

    protected View previewContainer, shareBlank, shareTimelineContainer, shareFriendsContainer;
    public View shareLinner, shareContainer;
    protected TextView shareCancel;

    protected ImageView previewBack;
    public ImageView autoplayImg;
    protected RelativeLayout autoplayContainer, previewShare, doHwContainer;
    protected ScrollableViewPager viewPager;
    protected TextView doHwText;
    /**
     * Assigned by bindViews and used without null checks by the UI state methods.
     */
    public ImageView recordButton, playButton, scoreImage;
    public TextView scoreText;
    public View recordingIndicator;
    public TextView recordingText;
    public TextView hintText;
    public RelativeLayout recordContainer;

    public boolean isFinished;
    public boolean recordEnabled;
    /**
     * Number of questions counted as answered, shown in the header by updateProgressText.
     * startRecording adds one for each take and the failure paths take it back.
     */
    public int answeredCount;
    protected ProgressBar progressBar;


    /**
     * Must run before bindListeners and before any recording UI method. recordingText and
     * recordContainer are not set here.
     */
    public void bindViews(ImageView recordButton, ImageView playButton, ImageView scoreImage, TextView scoreText, View recordingIndicator, TextView hintText) {
        this.recordButton = recordButton;
        this.playButton = playButton;
        this.scoreImage = scoreImage;
        this.scoreText = scoreText;
        this.recordingIndicator = recordingIndicator;
        this.hintText = hintText;
    }

    /**
     * Each listener gets this activity and the question: the record button goes to
     * QuestionClickListener and the play button to QuestionRetryClickListener.
     */
    protected void bindListeners(Question question) {
        recordButton.setOnClickListener(new QuestionClickListener(this, question));
        playButton.setOnClickListener(new QuestionRetryClickListener(this, question));
    }

    public Question currentQuestion;
    public boolean isRecording; // 当前题是否正在录音或评测
    /**
     * Cleared when a take starts and set once the count for that take has been taken back, so
     * resetAnswer, evaluate and dropRecording subtract at most once per take.
     */
    public boolean hasCountedAnswer;

    /**
     * Does nothing for a confirmed question. The record button is disabled and
     * EnableButtonRunnable runs after 1000 ms to absorb quick repeat taps, and any answer playback
     * is stopped before the state changes.
     */
    public void onRecordClick(View v, final Question question) {
        if (!question.isConfirmed) {
            if (touchMaskView != null) {
                touchMaskView.setVisibility(View.VISIBLE);
                touchMaskView.bringToFront();
            }
            recordButton.setEnabled(false);
            v.postDelayed(new EnableButtonRunnable(HwBaseActivity.this), 1000);
            audioPlayer.stopPlayback();

            // The button's selected flag is what tells this toggle apart: the first tap selects it
            // and starts a take, and the next tap clears it and stops the take.
            recordButton.setSelected(!recordButton.isSelected() ? true : false);

            if (recordButton.isSelected()) {
                startRecording(question);
            } else {
                stopRecording(question);
            }
        }
    }

    /**
     * Starts at 1; it is set to 2 whenever an answer starts playing through playAnswer or
     * showAnsweredUi.
     */
    public int playState = 1;

    /**
     * resetAnswer runs before the counter moves. Re-recording an answered question with
     * answeredCount 3 works like this: resetAnswer finds the old file and drops the count to 2,
     * then the flag is cleared and the count goes back to 3 while the new take runs.
     */
    private void startRecording(Question question) {
        if (videoView != null) {
            videoView.stopPlayback();
        }

        resetAnswer(question);

        hasCountedAnswer = false;
        answeredCount++;

        // start the question after a short delay
        new Handler().postDelayed(new LoadQuestionRunnable(this, question), 100);
    }

    /**
     * Plays only when a path is known and the file is on disk; otherwise nothing changes.
     */
    public void playAnswer(Question question) {
        if (getAnswerFilePath(question) != null) {
            audioPlayer.stopPlayback();
            File file = new File(getAnswerFilePath(question));
            if (file.exists()) {
                playState = 2;
                playAudio(playButton, question);
            }
        }
    }


    /**
     * Stops the video first so only one source plays, then animates the given image with the
     * answer-playing frames.
     */
    protected void playAudio(ImageView imageView, Question question) {

        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (getAnswerFilePath(question) != null) {
            audioPlayer.play(getAnswerFilePath(question));
            animationHelper.startFrameAnimation(imageView, R.drawable.btn_hw_answer, R.drawable.anim_playanswer);
        }
    }

    /**
     * For status 1 this returns the local aac path whether or not the file exists. Otherwise it
     * maps the answer's mediaUrl to a local path, or returns null when there is no answer.
     */
    protected String getAnswerFilePath(Question question) {
        if (homeworkManager.getStudentHomework().status == 1) {
            return homeworkManager.getAacPath(question.topicId, question.id);
        } else {
            if (question.answer != null) {
                return homeworkManager.toLocalPath(question.answer.mediaUrl);
            }
        }
        return null;
    }

    /* 当用户第二次录音时,重置评分、播放按钮和答案文件*/
    public void resetAnswer(Question question) {
        if (question.answerFilePath == null) {
            Log.d(TAG, "no");
        } else {
            Log.d(TAG, "yes");
        }
        // Only an existing aac file triggers the clean-up: the file, the in-memory answer and the
        // stored evaluation (same homework and question keys as loadAnswers) are removed together,
        // and the evaluator's recording flag is cleared.
        File file = new File(homeworkManager.getAacPath(question.topicId, question.id));
        if (file.exists()) {
            file.delete();
            updateProgressText();
            question.answer = null;
            evaluationDao.deleteEvaluation(homework.id, question.id);
            speechEvaluator.recording = false;
            Log.d(TAG, "init record has delete:" + hasCountedAnswer);
            if (!hasCountedAnswer) {
                answeredCount--;
                hasCountedAnswer = true;
            }
        }
        // The evaluator is armed only when both flags allow it; otherwise ready keeps its previous
        // value, which evaluate resets on the local path.
        if (question.enableAutoEvaluation && question.canUseKDXF) {
            speechEvaluator.ready = true;
        }
    }


    /**
     * Auto evaluation needs canActuallyUseKDXF, a different flag from the canUseKDXF that
     * resetAnswer checks. The evaluator is given the text, a wav path, the aac output path and the
     * homework's two thresholds, and reports to RecordResultCallback.
     */
    protected void evaluate(Question question) {
        if (question.canActuallyUseKDXF && question.enableAutoEvaluation) {
            question.answerTempFilePath = homeworkManager.getAacPath(question.topicId, question.id);
            speechEvaluator.startEvaluatingWithScores(question.evalText,
                    new RecordResultCallback(this, question),
                    homeworkManager.getWavPath(question),
                    question.answerTempFilePath, homeworkManager.getHomework().iflyGoodThreshold,
                    homeworkManager.getHomework().iflyExcellentThreshold);
        } else {
            // 直接录音模式
            speechEvaluator.ready = false;
            Log.d(TAG, "init local record has delete:" + hasCountedAnswer);
            // Local-only path: a recording that fails validation takes back this take's count and
            // returns the UI to idle. A valid one is announced on the event bus and the recording
            // UI is shown.
            if (!hasLocalRecording(question)) {
                if (!hasCountedAnswer) {
                    answeredCount--;
                    hasCountedAnswer = true;
                }
                resetRecordingUi(question);
            } else {
                postLocalEvaluation(question);
                showRecordingUi(question);
            }

        }
    }

    /**
     * Drops a take that gave no answer: the count made when recording started is taken back (at
     * most once) and the recorder returns to idle.
     */
    final void dropRecording(Question question) {
        if (!hasCountedAnswer) {
            answeredCount--;
            hasCountedAnswer = true;
        }
        resetRecordingUi(question);
    }

    /**
     * The question travels inside an AnswerSavedEvent on the shared EventBus, and saving it is
     * left to whatever subscribes.
     */
    final void postLocalEvaluation(Question question) {
        ResponseHolders.AnswerSavedEvent event = new ResponseHolders.AnswerSavedEvent();
        event.setValue(question);
        EventBus.getInstance().post(event);
    }

    /**
     * Animations and the timer stop and QuestionClearedEvent is posted before the branch. A ready
     * evaluator gets a loading message and stopEvaluating. Otherwise the aac file is checked and
     * RecordFileCheckCallback receives the result.
     */
    protected void stopRecording(final Question question) {
        animationHelper.stopAllAnimations();
        stopEvaluator();
        EventBus.getInstance().post(new ResponseHolders.QuestionClearedEvent());

        if (speechEvaluator.ready) {
            showLoading("正在评测");
            speechEvaluator.stopEvaluating();

        } else {
            // 直接录音模式
            evaluateRecording(question, new RecordFileCheckCallback(this, question));
        }
    }


    /**
     * Both branches validate the same aac path. For homework type 4 with a timeline, the expected
     * length is stop minus start, so start 2000 and stop 5500 give 3500 in the timeline's units.
     * answerTempFilePath is set only when the check passes.
     */
    public boolean hasLocalRecording(Question question) {
        boolean validationResult = true;
        String aacPath = null;
        if (question.timeline != null && 4 == homeworkManager.getHomework().type) {
            //听录题,要匹配录音时长的正确性
            aacPath = homeworkManager.getAacPath(question.topicId, question.id);
            validationResult = speechEvaluator.validateAudioWithTimeout(aacPath, question.timeline.stop - question.timeline.start);
        } else {
            aacPath = homeworkManager.getAacPath(question.topicId, question.id);
            validationResult = speechEvaluator.validateAudio(aacPath);
        }
        if (validationResult) {
            question.answerTempFilePath = aacPath;
        }
        return validationResult;
    }

    /**
     * The check runs inside the evaluator, and the outcome goes to the given listener.
     */
    public void evaluateRecording(final Question question, EvaluateListener evaluateListener) {
        String aacPath = null;
        aacPath = homeworkManager.getAacPath(question.topicId, question.id);
        speechEvaluator.checkRecordFile(aacPath, evaluateListener);
    }

    /**
     * Starts the evaluator's timer on the given text view; stopEvaluator stops it.
     */
    public void showScore(TextView txt) {
        speechEvaluator.startTimer(txt);
    }

    public void stopEvaluator() {
        speechEvaluator.stopTimer();
    }

    /**
     * Requires a current question whose answer and word score list are non-null. The record is
     * keyed by homework id and question id, the same keys loadAnswers reads and resetAnswer
     * deletes.
     */
    protected void saveEvaluation() {
        // Save the evaluation of the current question
        Question question = homeworkManager.getCurrentQuestion();
        Evaluation evaluation = new Evaluation();
        evaluation.setHomeworkId(homeworkManager.getHomework().id);
        evaluation.setQuestionId(question.id);
        evaluation.setMachineScore(question.answer.machineScore);
        evaluation.setWordScoreList(buildWordScoresJson());
        evaluationDao.saveEvaluation(evaluation);
    }

    /**
     * Writes word and score for each entry; an entry whose put throws, such as a NaN score that
     * org.json rejects, is logged and left out while the rest are kept.
     */
    protected String buildWordScoresJson() {
        Question question = homeworkManager.getCurrentQuestion();
        JSONArray jsonArray = new JSONArray();
        int i = 0;
        int len = question.answer.wordScores.size();

        for (; i < len; i++) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("word", question.answer.wordScores.get(i).word);
                jsonObject.put("score", question.answer.wordScores.get(i).score);
                jsonArray.put(jsonObject);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    /**
     * Finished records (status 1) and mode 4 show completed over total. Homework type 4 turns the
     * preview button blue and clickable when validateAnswers returns null. Other types change the
     * submit button only when isFinished: practice needs at least one answer, while assigned
     * homework needs all of them, so 4 of 5 stays gray and unclickable. Any other state just shows
     * the question total.
     */
    public void updateProgressText() {
        if (studentHomework.status == 1
                || (curMode != null && curMode.mode == 4)) {
            setHeaderTitle("已完成" + answeredCount + "/" + homeworkManager.countAllQuestions());
            if (homework.type == 4) {
                String path = homeworkManager.validateAnswers();
                if (path == null) {
                    showHeaderRightButton().setImageResource(R.drawable.btn_previews_blue);
                    showHeaderRightButton().setClickable(true);
                } else {
                    showHeaderRightButton().setImageResource(R.drawable.btn_previews_gray);
                }
            } else {
                if (isFinished) {
                    showHeaderRightTextButton().setTextColor(getResources().getColor(R.color.white));
                    if (studentHomework.isExercise) {
                        if (answeredCount >= 1) {
                            showHeaderRightTextButton().setBackgroundResource(R.drawable.shape_fiveradius_blue);
                            showHeaderRightTextButton().setClickable(true);
                        } else {
                            showHeaderRightTextButton().setBackgroundResource(R.drawable.shape_fiveradius_blacka);
                            showHeaderRightTextButton().setClickable(false);
                        }
                    } else {
                        if (answeredCount >= homeworkManager.countAllQuestions()) {
                            showHeaderRightTextButton().setClickable(true);
                            showHeaderRightTextButton().setBackgroundResource(R.drawable.shape_fiveradius_blue);
                        } else {
                            showHeaderRightTextButton().setClickable(false);
                            showHeaderRightTextButton().setBackgroundResource(R.drawable.shape_fiveradius_blacka);
                        }
                    }
                }
            }
        } else {
            setHeaderTitle("共" + homeworkManager.countAllQuestions() + "题");
        }
    }

    /**
     * With status 1 an answered question shows its answer and an unanswered one resets to idle;
     * with any other status the answered view is shown for every question, without autoplay.
     */
    public void onQuestionSelected(Question question) {
        Log.d(TAG, " is answered:" + question.isAnswered());

        if (studentHomework.status == 1) {
            if (question.isAnswered()) {
                showAnsweredUi(false, question);
            } else {
                resetRecordingUi(question);

            }
        } else {
            showAnsweredUi(false, question);

        }
    }

    /**
     * Idle state: paging and side panels are unlocked, the buttons and score are cleared and the
     * overlay is hidden. Type 4 homework keeps its recordingText visible.
     */
    protected void resetRecordingUi(Question question) {
        isRecording = false;
        stopEvaluator();
        animationHelper.stopAllAnimations();
        if (viewPager != null) {
            viewPager.setScrollable(true);
        }
        leftPanel.setClickable(true);
        rightPanel.setClickable(true);
        recordButton.setSelected(false);
        recordButton.setImageResource(R.drawable.ic_record);
        playButton.setSelected(false);
        playButton.setClickable(false);
        scoreImage.setImageResource(R.drawable.img_score_1);
        scoreText.setText("");
        if (touchMaskView != null) {
            touchMaskView.setVisibility(View.GONE);
        }
        if (hintText != null) {
            hintText.setVisibility(View.INVISIBLE);
        }
        if (answerAdapter != null) {
            answerAdapter.updateSelection(question);
        }
        if (homework.type != 4 && recordingText != null) {
            recordingText.setVisibility(View.INVISIBLE);
        }
        if (recordingIndicator != null) {
            recordingIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Recording state: paging and panels are locked and the record button animates. The hint shows
     * only while the evaluator reports that it is recording.
     */
    protected void showRecordingUi(Question question) {
        isRecording = true;
        if (viewPager != null) {
            viewPager.setScrollable(false);
        }
        leftPanel.setClickable(false);
        rightPanel.setClickable(false);
        recordButton.setSelected(true);
        animationHelper.startFrameAnimation(recordButton, R.drawable.ic_record, R.drawable.anim_recording);
        playButton.setSelected(false);
        playButton.setClickable(false);
        if (touchMaskView != null) {
            touchMaskView.setVisibility(View.VISIBLE);
            touchMaskView.bringToFront();
        }
        if (answerAdapter != null) {
            answerAdapter.updateSelection(question);
        }
        if (hintText != null) {
            if (speechEvaluator.recording) {
                hintText.setVisibility(View.VISIBLE);
            } else {
                hintText.setVisibility(View.INVISIBLE);
            }
        }
        if (homework.type != 4 && recordingText != null) {
            recordingText.setVisibility(View.VISIBLE);
            recordingText.setText("录音中...");
        }
        if (recordingIndicator != null) {
            recordingIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Answered state: playback is enabled and the score appears when the answer has a machine
     * score, otherwise it is blanked. With autoplay the answer starts playing at once.
     */
    protected void showAnsweredUi(final boolean autoplay, final Question question) {
        isRecording = false;
        if (viewPager != null) {
            viewPager.setScrollable(true);
        }
        leftPanel.setClickable(true);
        rightPanel.setClickable(true);
        playButton.setSelected(true);
        playButton.setClickable(true);
        recordButton.setSelected(false);
        recordButton.setImageResource(R.drawable.ic_record);
        if (question.answer != null && question.answer.machineScore != null) {
            showScore(question.answer.machineScore.doubleValue());
        } else {
            scoreText.setText("");
            scoreImage.setImageResource(R.drawable.img_score_1);
        }
        if (hintText != null) {
            hintText.setVisibility(View.INVISIBLE);
        }
        if (recordingIndicator != null) {
            recordingIndicator.setVisibility(View.INVISIBLE);
        }
        if (homework.type != 4 && recordingText != null) {
            recordingText.setVisibility(View.INVISIBLE);
        }
        if (touchMaskView != null) {
            touchMaskView.setVisibility(View.GONE);
        }
        if (answerAdapter != null) {
            answerAdapter.updateSelection(question);
        }
        if (autoplay) {
            playState = 2;
            playAudio(playButton, question);
        }
    }

    /**
     * The raw score is mapped by mapIflyScore and compared with the homework thresholds; a value
     * equal to either threshold lands in the middle band. With good 3.0 and excellent 4.0, a
     * mapped 4.3 shows "86" with image 4, a mapped 3.5 shows "70" with image 3, and a mapped 2.5
     * shows image 2 and no number.
     */
    private void showScore(double iflyScore) {
        iflyScore = homeworkManager.mapIflyScore(iflyScore);
        if (iflyScore > homework.iflyExcellentThreshold) {
            scoreText.setText(((int) (iflyScore * 20)) + "");
            scoreImage.setImageResource(R.drawable.img_score_4);
        } else if (iflyScore < homework.iflyGoodThreshold) {
            scoreImage.setImageResource(R.drawable.img_score_2);
            scoreText.setText("");
        } else {
            scoreText.setText(((int) (iflyScore * 20)) + "");
            scoreImage.setImageResource(R.drawable.img_score_3);
        }
    }

    /**
     * An AsyncTask instance can be executed only once, so each submit builds a new one, and the
     * field keeps it so that onStop can cancel it.
     */
    public void startSubmitTask() {
        if (isSubmitting) {
            return;
        }
        submitTask = new SubmitTask();
        submitTask.execute();
    }

    /**
     * Needs at least one question id; the result goes to CreateEntityCallback, and an empty or
     * null list only shows a toast.
     */
    public void createExercise() {
        List<Integer> qids = homeworkManager.getQuestionIds();
        List<Integer> taids = homeworkManager.getTopicIds();
        if (qids != null && qids.size() > 0) {
            api.createExercise(homeworkManager.getHomework().bookId, (int) homeworkManager.getHomework().type, qids, taids, new CreateEntityCallback(this));
        } else {
            showToast("创建练习失败");
        }
    }


    /**
     * The header button is disabled and the progress bar shown before isSubmitting is set and the
     * upload starts. SubmitHomeworkCallback receives the button so it can be restored.
     */
    public void submitHomework() {
        setSaveProgress(0.0F);
        TextView textView = showHeaderRightTextButton();
        textView.setClickable(false);
        showSaveProgress();
        isSubmitting = true;
        homeworkManager.uploadAnswers(api, evaluationManager, new SubmitHomeworkCallback(this, textView));
    }

    /**
     * Any earlier bar is dismissed first so only one is on screen; the label depends on whether
     * the record is practice.
     */
    private void showSaveProgress() {
        hideSaveProgress();
        if (homeworkManager.getStudentHomework().isExercise) {
            progressBar = showProgress("作品保存中...");
        } else {
            progressBar = showProgress("作业上传中...");
        }

    }

    /**
     * Takes a fraction from 0 to 1, so 0.375 becomes 37; nothing happens when no bar is showing.
     */
    void setSaveProgress(float progress) {
        if (progressBar != null) {
            progressBar.setProgress((int) (progress * 100));
        }
    }

    /**
     * The bar is filled to 100 before the loading view is dismissed, and the reference is cleared
     * so setSaveProgress does nothing afterwards.
     */
    void hideSaveProgress() {
        if (progressBar != null) {
            progressBar.setProgress(100);
            dismissLoading();
            progressBar = null;
        }
    }

    /**
     * Every share view is looked up inside preview_share, so the layout must contain it. The blank
     * area and cancel use the delegating listeners, and the two share targets get their own
     * listeners.
     */
    protected void initShareViews() {
        previewContainer = findViewById(R.id.preview_share);
        shareContainer = previewContainer.findViewById(R.id.share_container);
        shareLinner = previewContainer.findViewById(R.id.share_linner);
        shareBlank = previewContainer.findViewById(R.id.share_blank);
        shareTimelineContainer = previewContainer.findViewById(R.id.sharetimeline_container);
        shareFriendsContainer = previewContainer.findViewById(R.id.sharefriends_container);
        shareCancel = (TextView) previewContainer.findViewById(R.id.share_cancel);

        shareBlank.setOnClickListener(new DelegatingSecondaryClickListener(this));
        shareCancel.setOnClickListener(new DelegatingPrimaryClickListener(this));
        shareBlank.setOnClickListener(new DelegatingSecondaryClickListener(this));
        shareCancel.setOnClickListener(new DelegatingPrimaryClickListener(this));
        shareTimelineContainer.setOnClickListener(new HwShareTimelineClickListener(this));
        shareFriendsContainer.setOnClickListener(new HwShareWeChatClickListener(this));
    }

    /**
     * Slides the share panel up over 300 ms, and SlideInListener handles the animation's
     * callbacks; hideShareView fades the outer container for the same time.
     */
    public void showShareView() {
        YoYo.with(Techniques.SlideInUp).withListener(new SlideInListener(this)).duration(300).playOn(shareLinner);
    }

    protected void hideShareView() {
        YoYo.with(Techniques.FadeOut).withListener(new SlideOutAnimatorListener(this)).duration(300).playOn(shareContainer);
    }

    /**
     * Only finds the header preview widgets and attaches no listeners.
     */
    protected void initHeaderViews() {
        previewBack = (ImageView) this.findViewById(R.id.header_preview_back);
        autoplayContainer = (RelativeLayout) this.findViewById(R.id.header_preview_autoplay_container);
        autoplayImg = (ImageView) this.findViewById(R.id.header_preview_autoplay_img);
        previewShare = (RelativeLayout) this.findViewById(R.id.header_preview_share);
        doHwContainer = (RelativeLayout) this.findViewById(R.id.header_preview_dohw);
        doHwText = (TextView) this.findViewById(R.id.header_preview_dohw_text);
    }

    /**
     * Push messages are ignored at this level.
     */
    @Override
    protected void handlePushResponse(BasePushResponse response) {

    }

    /**
     * The dialog appears only while the activity state is RUN. Retrying goes to
     * EnableKdxfClickListener and plain recording to DisableKdxfClickListener, both for the same
     * question.
     */
    final void promptRetryEvaluation(Question question) {
        if (state == BaseActivity.ActivityState.RUN) {
            showErrorDialog("当前网络不佳此句无法评测，普通录音可完成作业，不影响本次作业评分，是否继续?", "重试评测", "普通录音", new EnableKdxfClickListener(this, question),
                    new DisableKdxfClickListener(this, question));
        }
    }

    /**
     * Single-button notice with no listener, also shown only while the activity state is RUN.
     */
    private void showFormatErrorDialog() {
        if (state == BaseActivity.ActivityState.RUN) {
            String message = "此句格式有误无法评测，请反馈给老师，普通录音可完成作业，不影响本次作业评分";
            String msg = "普通录音";
            showSingleErrorDialog(message, msg, null);
        }

    }

    /**
     * Validation runs off the main thread; the loading view and the confirm dialog run on the main
     * thread before and after it.
     */
    public class SubmitTask extends AsyncTask<String, Integer, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            showLoading(null);
        }

        @Override
        protected String doInBackground(String... params) {
            return getSubmitPath(params);
        }

        /**
         * Returns validateAnswers' message for assigned homework, where null means it passed.
         * Practice skips validation and returns null.
         */
        protected String getSubmitPath(String... params) {
            if (!studentHomework.isExercise) {
                String validateMsg = homeworkManager.validateAnswers();
                if (validateMsg != null) {
                    return validateMsg;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            this.handleSubmitResult(result);
        }

        /**
         * A message ends as a toast with the button enabled again. Null shows a confirmation whose
         * wording depends on practice or homework; ToggleExerciseClickListener handles confirm and
         * cancel has no listener.
         */
        protected void handleSubmitResult(String result) {
            super.onPostExecute(result);
            if (result != null) {
                dismissLoading();
                showHeaderRightTextButton().setEnabled(true);
                showToast(result);
            } else {
                dismissLoading();
                String statusMsg = null;
                if (homeworkManager.getStudentHomework().isExercise) {
                    statusMsg = "作品保存后不能修改，确认提交？";
                } else {
                    statusMsg = "作业提交后不能修改，确认提交？";
                }
                showHeaderRightTextButton().setEnabled(true);
                showConfirmDialog(statusMsg, new ToggleExerciseClickListener(HwBaseActivity.this), null);

            }
        }

    }

    /**
     * Most recent task from startSubmitTask, kept so that onStop can cancel it.
     */
    private SubmitTask submitTask;

}
