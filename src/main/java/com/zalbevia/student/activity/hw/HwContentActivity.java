/*
 * Shows homework questions one per page in a pager, and plays, records and submits answers. Type 4
 * homework is tied to a VideoView in which each question is a timeline segment. initData drops
 * topics without questions, moves the manager to the intent's global index and decides auto-play.
 * initViews builds the header buttons, video, pager, recording views and navigation views, and
 * refreshQuestion then binds the current question and starts playback. Event-bus events drive the
 * rest: seek events map a video timestamp to a question, recording events show the wave views and
 * a countdown, and type 4 media events start a wave timer. Two java.util.Timers run off the main
 * thread and post back through Handlers created on the main thread.
 */
package com.zalbevia.student.activity.hw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.adapter3.HwContentPagerAdapter;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.EventBus;
import com.zalbevia.student.response.vo.Homework;
import com.zalbevia.student.response.vo.Media;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.StudentHomework;
import com.zalbevia.student.response.vo.Topic;
import com.zalbevia.view.JazzViewPager.JazzyViewPager;
import com.zalbevia.view.VideoView;
import com.zalbevia.view.ViewPagerScroller;
import com.zalbevia.view.WaveView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HwContentActivity extends HwBaseActivity {
    /**
     * The countdown during recording runs every 100 ms and is cancelled by stopProgressTimer.
     */
    private Timer progressTimer;
    private TimerTask progressTask;
    /**
     * Runs at a fixed 10 ms rate. It is started by type 4 media events and stopped in onStop or
     * before a restart.
     */
    private Timer waveTimer;
    private TimerTask waveTask;
    Handler handler = new Handler();
    /**
     * For type 4, it is posted 50 ms after a media event whose media type is 2, and removed after
     * any other media event.
     */
    Runnable autoPlayTask = new ContentRefreshRunnable(this);
    private View videoContainer;
    View contentMaskView;
    private RelativeLayout recordingContainer;
    WaveView leftWave;
    WaveView rightWave;
    JazzyViewPager questionPager;
    private TextView numText;
    private int questionIndex;
    private boolean autoPlay;
    /**
     * Set by jumpToTimestamp so that the next refreshQuestion also scrolls the pager, and cleared
     * at the end of refreshQuestion.
     */
    private boolean needsRefresh;
    /**
     * The student homework present at creation. onResume restores it for type 4.
     */
    private StudentHomework initialHomework;
    /**
     * Set only on the type 4 submit path, so taps while dubbing is being built are ignored.
     */
    boolean isCommitting;
    /**
     * Recording length in seconds. startProgressTimer derives it from the question's timeline.
     */
    double audioDurationSec;

    /**
     * Without an index the screen opens at global question 0.
     */
    public static void start(Context context, Homework homework) {
        start(context, homework, 0);
    }

    public static void start(Context context, StudentHomework studentHomework, Homework homework) {
        start(context, studentHomework, homework, 0);
    }

    public static void start(Context context, Homework homework, int questionIndex) {
        Intent intent = HwBaseActivity.createHomeworkIntent(context, HwContentActivity.class, homework);
        intent.putExtra("INTENT_QUESTION_INDEX", questionIndex);
        context.startActivity(intent);
    }

    public static void start(Context context, StudentHomework studentHomework, Homework homework, int questionIndex) {
        Intent intent = HwBaseActivity.createStudentHomeworkIntent(context, HwContentActivity.class, studentHomework, homework);
        intent.putExtra("INTENT_QUESTION_INDEX", questionIndex);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The no-title feature is requested before setContentView, because after that it is too
        // late.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hwcontent);
        initData();
        initViews();
        // Type 4 does not refresh here. onResume posts HwRefreshRunnable after 50 ms instead.
        if (homework.type != 4) {
            refreshQuestion();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back on screen, the pager scrolls to the manager's current question.
        questionPager.setCurrentItem(homeworkManager.getGlobalQuestionIndex(), true);
        if (homework.type == 4) {
            // For type 4, studentHomework is reset to its value at creation on every resume and
            // handed back to the manager.
            studentHomework = initialHomework;
            homeworkManager.setStudentHomework(studentHomework);
            new Handler().postDelayed(new HwRefreshRunnable(this), 50);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When status is 2, nothing is stopped here. onStop still stops the audio.
        if (studentHomework == null || studentHomework.status != 2) {
            stopProgressAndRecording();
            audioPlayer.stopPlayback();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        audioPlayer.stopPlayback();
        // The video is released because onStop is where the screen leaves view. The wave timer
        // stops with it.
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.release();
        }
        stopWaveTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        audioPlayer.stopPlayback();
        animationHelper.clearAnimations();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here and super is not called for it, so leaving goes through
        // confirmExit. The back-pressed event is posted either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            EventBus.getInstance().post(new ResponseHolders.BackPressedEvent());
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onEventMainThread(ResponseHolders.AudioPlayEvent event) {
        // Replays the current question and always starts the video.
        playCurrentQuestion(true);
    }

    @Subscribe
    public void onEventMainThread(ResponseHolders.SeekEvent event) {
        // The video stops before the jump. The event value must be a Long timestamp.
        videoView.stopPlayback();
        jumpToTimestamp((Long) event.getValue());
    }

    /**
     * Shows the recording UI, resets the right wave and starts sampling on the left wave. Type 4
     * also runs the countdown.
     */
    @Subscribe
    public void onEventMainThread(ResponseHolders.AnswerSavedEvent event) {
        recordingContainer.setVisibility(View.VISIBLE);
        rightWave.resetSamples();
        leftWave.startSampling();
        if (homework.type == 4)
            startProgressTimer();
    }

    @Subscribe
    public void onEventMainThread(ResponseHolders.QuestionClearedEvent event) {
        // The null check covers events that arrive before initRecordViews has found the wave
        // views.
        if (leftWave != null) {
            leftWave.stopSampling();
            leftWave.resetSamples();
            rightWave.resetSamples();
            recordingContainer.setVisibility(View.GONE);
        }
        stopProgressTimer();
        recordingText.setVisibility(View.INVISIBLE);
    }

    @Subscribe
    public void onEventMainThread(ResponseHolders.MediaPlayEvent event) {
        if (homework.type == 4) {
            // Any exception in this block is ignored, and the wave timer still starts.
            try {
                Media media = (Media) event.getValue();
                if (media.type == 2) {
                    handler.postDelayed(autoPlayTask, 50);
                    audioPlayer.stopPlayback();
                } else {
                    handler.removeCallbacks(autoPlayTask);
                }
            } catch (Exception e) {
            }
            startWaveTimer();
            return;
        }

        // playState 1 is set by startPlayThread, so translations appear only during the auto-play
        // started there.
        if ((playState == 1) && (answerAdapter != null)) {
            answerAdapter.showTranslation = true;
            answerAdapter.updateSelection(homeworkManager.getCurrentQuestion());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResponseHolders.PlaybackStoppedEvent event) {
        // Hides translations again for the current question and stops every running animation.
        answerAdapter.showTranslation = false;
        answerAdapter.updateSelection(homeworkManager.getCurrentQuestion());
        animationHelper.stopAllAnimations();
    }

    private void initData() {
        questionIndex = getIntent().getIntExtra("INTENT_QUESTION_INDEX", 0);
        initialHomework = studentHomework;
        //过滤掉没题的topic
        ArrayList<Topic> topics = new ArrayList();
        for (Topic topic : homework.topics) {
            if (topic.questions != null && topic.questions.size() > 0)
                topics.add(topic);
        }
        homework.topics = topics;
        //初始化manager
        homeworkManager.setHomework(homework);
        // The seek runs after the filter, so the intent index is read against the filtered topics.
        homeworkManager.seekToGlobalIndex(questionIndex);
        //设定页面状态
        if (studentHomework.id == 0)
            autoPlay = true;
        else if (homework.hwConfig != null && homework.hwConfig.play == 1)
            autoPlay = true;

        // Saved answers are loaded before they are counted, and answeredCount reads the result.
        loadAnswers(homework);
        answeredCount = homeworkManager.countRecordedQuestions();
    }

    private void initViews() {
        contentMaskView = findViewById(R.id.hwcontent_maskview);
        initBottomButton();
        // initVideo reads the current topic from the manager, so it relies on initData having run.
        if (homework.type == 4)
            initVideo();
        initPager();
        initRecordViews();
        initNavViews();
    }

    private void initBottomButton() {
        // With status 1, or when curMode's mode is 4, the left button goes to
        // ContentNextClickListener. Type 4 gets a preview button and the other types get a submit
        // button. Every other case uses ContentBackClickListener.
        if (studentHomework.status == 1 || (curMode != null && curMode.mode == 4)) {
            showHeaderLeftButton().setOnClickListener(new ContentNextClickListener(this));
            if (homework.type == 4) {
                initPreviewButton();
            } else {
                showHeaderRightTextButton().setText("提交");
                showHeaderRightTextButton().setTextColor(getResources().getColor(R.color.white));
                showHeaderRightTextButton().setBackgroundResource(R.drawable.shape_fiveradius_blacka);
                showHeaderRightTextButton().setOnClickListener(new ContentRetryClickListener(this));
            }
        }else {
            showHeaderLeftButton().setOnClickListener(new ContentBackClickListener(this));
        }
    }

    private void initPreviewButton() {
        ImageButton previewButton = showHeaderRightButton();
        previewButton.setImageResource(R.drawable.btn_previews_gray);
        // The preview button starts gray and not clickable. Nothing in this class enables it.
        previewButton.setClickable(false);
        previewButton.setOnClickListener(new ContentModeClickListener(this));
    }

    private void initVideo() {
        videoContainer = findViewById(R.id.hwcontent_video_container);
        videoContainer.setVisibility(View.VISIBLE);
        videoView = ((VideoView) findViewById(R.id.hwcontent_videoview));
        videoView.hideWindowButton();
        videoView.setData(homeworkManager.toLocalPath(homeworkManager.getCurrentTopic().mediaUrl));
    }

    private void initPager() {
        questionPager = ((JazzyViewPager) findViewById(R.id.hwcontent_question_viewpager));
        answerAdapter = new HwContentPagerAdapter(this);
        questionPager.setAdapter(answerAdapter);
        // The page switch takes 300 ms through the replaced scroller.
        setPagerScrollSpeed(300, questionPager);
        questionPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    private void initRecordViews() {
        recordContainer = ((RelativeLayout) findViewById(R.id.hwcontent_record_container));
        recordingContainer = ((RelativeLayout) findViewById(R.id.hwcontent_recording_container));
        recordingContainer.setVisibility(View.GONE);
        leftWave = ((WaveView) findViewById(R.id.hwcontent_left_wave));
        rightWave = ((WaveView) findViewById(R.id.hwcontent_right_wave));
        leftWave.setCaptureSoundListener(new WavePlayListener(this));
        recordButton = ((ImageView) findViewById(R.id.hwcontent_record_btn));
        playButton = ((ImageView) findViewById(R.id.hwcontent_record_play));
        scoreImage = ((ImageView) findViewById(R.id.hwcontent_record_score_img));
        scoreText = ((TextView) findViewById(R.id.hwcontent_record_score_text));
        recordingText = ((TextView) findViewById(R.id.hwcontent_record_length));
        // With any status other than 1, the record button is INVISIBLE, which keeps its layout
        // space while hiding it.
        if (studentHomework.status != 1) {
            recordButton.setVisibility(View.INVISIBLE);
        } else {
            recordButton.setVisibility(View.VISIBLE);
        }
    }

    private void initNavViews() {
        numText = ((TextView) findViewById(R.id.hwcontent_num_text));
        hintText = ((TextView) findViewById(R.id.hwcontent_kdxftext));
        leftPanel = findViewById(R.id.hwcontent_prev_btn);
        rightPanel = findViewById(R.id.hwcontent_next_btn);
        leftPanel.setOnClickListener(new ContentRecordTypeClickListener(this));
        rightPanel.setOnClickListener(new ContentRecordClickListener(this));
    }

    /**
     * Binds listeners and pager content to the current question, updates progress and selection,
     * then starts playback. For type 4 it seeks the video, and for type 1 only when status is 1.
     * Otherwise it starts the delayed play thread only when autoPlay is set. The evaluator is then
     * marked ready and not recording.
     */
    final void refreshQuestion() {
        //数据绑定
        bindListeners(homeworkManager.getCurrentQuestion());
        answerAdapter.refresh(homeworkManager.getCurrentQuestion());
        updateProgressText();
        //播放选中
        onQuestionSelected(homeworkManager.getCurrentQuestion());
        //更新状态
        updateNumText();
        //自动播放
        if (homework.type == 4) {
            if (needsRefresh && questionPager != null) {
                questionPager.setCurrentItem(homeworkManager.getGlobalQuestionIndex(), true);
            }
            if (type == 1) {
                if (studentHomework.status == 1)
                    playCurrentQuestion(autoPlay);
            } else {
                playCurrentQuestion(autoPlay);
            }
        } else if (autoPlay) {
            startPlayThread();
        }
        needsRefresh = false;

        speechEvaluator.ready = true;
        speechEvaluator.recording = false;
    }

    final void confirmExit() {
        // A homework with status 2 closes at once. Otherwise the user confirms, with type 2
        // getting its own message.
        if (studentHomework.status == 2) {
            finish();
        } else {
            showConfirmDialog(type == 2 ? "本次作品还未完成，确认退出？" : "本次任务还未完成，确认退出？", new ContentCloseClickListener(this), null);
        }
    }

    /**
     * Playback starts after a delay on a worker thread, which posts back to the main thread
     * through mainHandler. playState 1 makes media events show translations.
     */
    private void startPlayThread() {
        playState = 1;
        // Created on the calling thread, so posts from the worker land on that thread's looper.
        Handler mainHandler = new Handler();
        new Thread(new DelayedPlayRunnable(this, mainHandler)).start();
    }

    private void updateNumText() {
        // The counter is 1-based, so global index 4 shows "5".
        numText.setText("" + (homeworkManager.getGlobalQuestionIndex() + 1));
        // The panels hide at the first or last topic, not the first or last question.
        if (homeworkManager.isFirstTopic()) {
            leftPanel.setVisibility(View.GONE);
        } else {
            leftPanel.setVisibility(View.VISIBLE);
        }
        if (homeworkManager.isLastTopic()) {
            rightPanel.setVisibility(View.GONE);
        } else {
            rightPanel.setVisibility(View.VISIBLE);
        }
    }


    protected void stopProgressAndRecording() {
        stopProgressTimer();
        // The base class stops the recording of the current question only when one is running.
        if (isRecording)
            super.stopRecording(homeworkManager.getCurrentQuestion());
    }

    /**
     * Walks the questions in order, counting a global index until it reaches the first question
     * whose timeline stop is at or after the timestamp. Questions without a timeline are counted
     * but never match. For example, with stops 3000 and 7000, timestamp 5000 skips the first
     * question and stops at index 1. If none match, the index equals the total count.
     */
    private void jumpToTimestamp(long timestamp) {
        int questionIndex = 0;
        for (Topic topic : homeworkManager.getHomework().topics) {
            boolean foundInner = false;
            for (Question question : topic.questions) {
                if (question.timeline != null) {
                    if (timestamp <= question.timeline.stop) {
                        foundInner = true;
                        break;
                    } else {
                        questionIndex++;
                    }
                } else {
                    questionIndex++;
                }
            }
            if (foundInner)
                break;
        }
        homeworkManager.seekToGlobalIndex(questionIndex);
        // needsRefresh makes refreshQuestion scroll the pager to the new question.
        needsRefresh = true;
        refreshQuestion();
    }

    private void playCurrentQuestion(boolean autoPlay) {
        Question question = homeworkManager.getCurrentQuestion();
        if (question != null) {
            // Audio stops first so it does not overlap the video. The video seeks to the
            // question's start at speed 1.0 and plays only when autoPlay is true.
            audioPlayer.stopPlayback();
            videoView.seekTo(question.timeline.start, 1.0F, autoPlay);
        }
    }

    final void submitWork() {
        if (!isCommitting) {
            // A non-null result is the validation error to show. Submission continues only on
            // null.
            String errorMessage = homeworkManager.validateAnswers();
            if (errorMessage != null) {
                showToast(errorMessage);
            } else {
                if (homework.type == 4) {
                    isCommitting = true;
                    showLoading("配音合成中");
                    videoView.stopPlayback();
                    Handler mainHandler = new Handler();
                    // Type 4 builds the dubbing on a worker thread behind a loading dialog. The
                    // other types just finish.
                    new Thread(new DubbingTask(this, mainHandler)).start();
                } else {
                    finish();
                }
            }
        }
    }


    private void startProgressTimer() {
        final long start = System.currentTimeMillis();
        Question question = homeworkManager.getCurrentQuestion();
        Integer totalLength = null;
        if (question != null && question.timeline != null) {
            // The length is the timeline span, for example start 1200 and stop 4700 give 3500 ms,
            // so audioDurationSec is 3.5. Without a timeline the duration is 0 and the task gets a
            // null length.
            Integer questionLength = question.timeline.stop - question.timeline.start;
            totalLength = questionLength;
            audioDurationSec = 1.0 * totalLength / 1000;
        } else {
            audioDurationSec = 0;
        }
        recordingText.setVisibility(View.VISIBLE);
        final Integer lengthFile = totalLength;
        final Handler handler = new Handler();
        progressTask = new CountdownTimerTask(this, handler, start, lengthFile);
        progressTimer = new Timer();
        // Starts at once and repeats every 100 ms. The task reports through the main-thread
        // handler it was given.
        progressTimer.schedule(progressTask, 0L, 100L);
    }

    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            // Fields are nulled after cancel so that repeated stops, and stops before any start,
            // are harmless.
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    private void startWaveTimer() {
        // Any previous wave timer is cancelled first so only one is running.
        stopWaveTimer();
        final Handler mainHandler = new Handler();
        waveTask = new PlaybackProgressTask(this, mainHandler);
        waveTimer = new Timer();
        waveTimer.scheduleAtFixedRate(waveTask, 0L, 10L);
    }

    private void stopWaveTimer() {
        if (waveTimer != null) {
            waveTimer.cancel();
            waveTimer = null;
        }
        if (waveTask != null) {
            waveTask.cancel();
            waveTask = null;
        }
    }

    // Replaces the pager's internal scroller via reflection to control the page switch duration
    private void setPagerScrollSpeed(int speed, ViewPager pager) {
        try {
            // "mScroller" is the name of ViewPager's scroller field. If the lookup fails, the
            // exception is swallowed and the default speed stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(pager.getContext(), new AccelerateInterpolator());
            scroller.setDuration(speed);
            field.set(pager, scroller);
        } catch (Exception e) {

        }
    }
}
