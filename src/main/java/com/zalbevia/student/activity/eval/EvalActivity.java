/*
 * Runs one evaluation session screen. onCreate resets the shared ExamSessionManager for the
 * evaluation id taken from the intent and requests topics. showEvaluation lays out the current
 * topic and question, then builds a queue of media to play in a fixed order, and input stays
 * locked until that queue has finished. Each PlaybackStoppedEvent moves the queue forward; when
 * the queue is empty, input is unlocked and a countdown timer starts that fires every 100 ms.
 * Answers come from a recording, a chosen option or filled blanks, and submitAnswer scores them
 * into evalQuestions. It then moves to the next question or, after the last one, calls
 * getNextEvalTopics with the collected results.
 */
package com.zalbevia.student.activity.eval;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.PermissionRequestActivity;
import com.zalbevia.student.evaluation.adapter.EvalOptionGridAdapter;
import com.zalbevia.student.evaluation.adapter.EvalOptionListAdapter;
import com.zalbevia.student.event.ResponseHolders.PlaybackStoppedEvent;
import com.zalbevia.student.manager.AppConfig;
import com.zalbevia.student.manager.ExamSessionManager;
import com.zalbevia.student.manager.ImageAnimManager;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.manager.MediaManager;
import com.zalbevia.student.manager.SpeechEvaluatorManager;
import com.zalbevia.student.receiver.vo.BasePushResponse;
import com.zalbevia.student.response.EvalTopicsResponse;
import com.zalbevia.student.response.vo.Answer;
import com.zalbevia.student.response.vo.EvalQuestion;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.QuestionSelection;
import com.zalbevia.student.response.vo.SplitResult;
import com.zalbevia.student.response.vo.Topic;
import com.zalbevia.student.response.vo.TopicContent;
import com.zalbevia.util.PrefsUtils;
import com.zalbevia.util.SpanUtils;
import com.zalbevia.view.VideoView;
import com.zalbevia.view.circleProgressBar.CircleProgressBar;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Inherits showLoading, dismissLoading, showConfirmDialog, showHintView, loadingAnimation and the
 * api field from its superclass chain, since none of them is declared here.
 */
public class EvalActivity extends PermissionRequestActivity {

    /**
     * Each playback-stopped event stops all frame animations and refreshes the grid adapter. The
     * play queue is advanced only while evalRunning is set. For example, with steps [2, 4] and
     * three grid options, the first event moves to option 0, the next two play options 1 and 2,
     * and the fourth pushes playStep to 2, where playNextStep ends the queue.
     */
    @Subscribe
    public void onEventMainThread(PlaybackStoppedEvent event) {
        this.animator.stopAllAnimations();
        if (this.gridAdapter != null) {
            this.gridAdapter.notifyDataSetChanged();
        }
        if (this.evalRunning) {
            // Steps other than 4 advance by one. Step 4 stays current until every grid option has
            // been played, and selectionPlayIndex counts through the options.
            if (4 != this.playSteps.get(this.playStep)) {
                this.playStep++;
                playNextStep();
            } else {
                this.selectionPlayIndex++;
                // With three options, the index reaches 3 after the third option stops, so the
                // queue moves past step 4.
                if (this.selectionPlayIndex >= this.evalManager.getCurrentQuestion().questionSelections.selections.size()) {
                    this.playStep++;
                }
                playNextStep();
            }
        }
    }

    /**
     * onCreate reads the id back from the "EVAL_ID" extra, with 0 as the default when it is
     * missing.
     */
    public static void start(Context from, int evalId) {
        Intent intent = new Intent(from, EvalActivity.class);
        intent.putExtra("EVAL_ID", evalId);
        from.startActivity(intent);
    }

    /**
     * Push responses are ignored on this screen.
     */
    @Override
    protected void handlePushResponse(BasePushResponse pushResponse) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key asks for confirmation instead of leaving the test at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showConfirmDialog("确定要退出等级测试吗？", new FinishActivityClickListener(this), null);
            return true;
        }
        // Every other key keeps the superclass behaviour.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eval);
        this.evalId = getIntent().getIntExtra("EVAL_ID", 0);
        this.evalManager = ExamSessionManager.getInstance(this);
        // The manager is cleared before the new id is set. Views are bound before loadEvalTopics
        // runs because loading hides scrollView at once.
        this.evalManager.clear();
        this.evalManager.setEvaluationId(this.evalId);
        this.audioManager = MediaManager.getInstance(getApplicationContext());
        this.animator = ImageAnimManager.getInstance();
        this.recordManager = SpeechEvaluatorManager.getInstance(this);
        this.recordManager.setSilent(true);
        this.inflater = LayoutInflater.from(this);
        this.textViewMap = new HashMap<>();
        // Maps a question id to the QuestionSelection picked for it. A later pick for the same
        // question replaces the earlier one, and saveAnswer reads the map for type 5 questions.
        this.answerSelections = new HashMap();
        initConfig();
        initViews();
        loadEvalTopics();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (this.evalRunning) {
            this.evalRunning = false;
            setInteractive(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.evalManager.getTopics() != null && this.evalManager.getTopics().size() > 0) {
            startTimer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancelTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.videoView != null) {
            this.videoView.stopPlayback();
        }
        this.audioManager.stopPlayback();
        this.recordManager.stopEvaluating();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
        if (this.videoView != null) {
            this.videoView.stopPlayback();
            this.videoView.release();
        }
        this.animator.clearAnimations();
    }

    /**
     * Listeners are wired once here. The content for each question is filled in later by
     * showEvaluation.
     */
    private void initViews() {
        this.rootView = findViewById(R.id.root);
        this.scrollView = (ScrollView) findViewById(R.id.hwmix_scroll);
        this.hintView = findViewById(R.id.hintview);
        this.maskView = findViewById(R.id.maskview);
        this.closeButton = (ImageView) findViewById(R.id.eval_close_btn);
        this.closeButton.setOnClickListener(new DiscardClickListener(this));
        initTimeProgress();
        initImageViews();
        initQuestionViews();
        initListViews();
    }

    private void initTimeProgress() {
        this.timeProgress = (CircleProgressBar) findViewById(R.id.eval_time_progress);
    }

    private void initImageViews() {
        this.imageContainer = findViewById(R.id.eval_image_container);
        this.imageView = (ImageView) findViewById(R.id.eval_imageview);
        this.imageView.setOnTouchListener(new TouchBlockListener(this));
        this.videoContainer = findViewById(R.id.eval_video_container);
        this.videoView = (VideoView) findViewById(R.id.eval_videoview);
        this.topicAudioContainer = findViewById(R.id.eval_topic_audio_container);
        this.topicAudioImage = (ImageView) findViewById(R.id.eval_topic_audio);
        this.topicTitle = (TextView) findViewById(R.id.eval_topic_title);
    }

    private void initQuestionViews() {
        this.questionAudioContainer = findViewById(R.id.eval_question_audio_container);
        this.questionAudioImage = (ImageView) findViewById(R.id.eval_question_audio_img);
        // The question audio image starts out unselected.
        this.questionAudioImage.setSelected(false);
        this.questionAudioContainer.setOnClickListener(new AudioPlayClickListener(this));
        this.questionTitle = (TextView) findViewById(R.id.eval_question_title);
        this.questionTip = (TextView) findViewById(R.id.eval_question_tip);
        this.blankFlowLayout = (TagFlowLayout) findViewById(R.id.eval_questionblank_flowlayout);
    }

    private void initListViews() {
        this.questionList = (ListView) findViewById(R.id.eval_questionlist);
        this.questionList.setOnItemClickListener(new SelectionItemClickListener(this));
        this.questionGrid = (GridView) findViewById(R.id.eval_questiongrid);
        this.questionGrid.setOnItemClickListener(new OptionItemClickListener(this));
        this.questionFlowLayout = (TagFlowLayout) findViewById(R.id.eval_questionflowlayout);
        this.questionFlowLayout.setOnTagClickListener(new CandidateTagListener(this));
        this.answerAudioContainer = findViewById(R.id.eval_answer_audio_container);
        this.recordButton = (ImageView) findViewById(R.id.eval_answer_record);
        this.answerAudioButton = (ImageView) findViewById(R.id.eval_answer_audio);
        this.recordButton.setOnClickListener(new AutoPlayToggleListener(this));
        this.answerAudioButton.setOnClickListener(new AnswerToggleClickListener(this));
        this.confirmButton = (TextView) findViewById(R.id.eval_confirm_btn);
        this.confirmButton.setOnClickListener(new SubmitClickListener(this));
        this.kdxfText = (TextView) findViewById(R.id.eval_kdxftext);
    }

    /**
     * Hides the question area and stops the countdown while loading. Every answer collected in
     * evalQuestions is sent with the request, and TopicsLoadCallback receives the result. This
     * runs at start-up and again after the last question of a batch.
     */
    final void loadEvalTopics() {
        this.scrollView.setVisibility(View.GONE);
        cancelTimer();
        showLoading(null);
        api.getNextEvalTopics(this.evalId, this.evalQuestions, new TopicsLoadCallback(this));
    }

    /**
     * The order matters here. buildPlayQueue checks isShown() on containers that the three show
     * methods have just made visible or gone, so it must run after them.
     */
    final void showEvaluation() {
        this.scrollView.setVisibility(View.VISIBLE);
        // slideShown suppresses the slide-in for a single call and is cleared straight after.
        if (!this.slideShown) {
            YoYo.with(Techniques.SlideInRight).duration(300L).playOn(this.scrollView);
        }
        this.slideShown = false;
        // evalTimeLimit is in seconds, so a limit of 20 gives 20000 ms.
        this.timeLimitMs = this.evalManager.getCurrentQuestion().evalTimeLimit * 1000;
        showTopicContent();
        showQuestionContent();
        showOptions();
        buildPlayQueue();
    }

    /**
     * Topic types 1 and 7 show the topic's own image. Types 8, 9 and 10 show only the first
     * TopicContent, chosen by its type (1 text, 2 image, 3 audio, 4 video), and hide the other
     * three areas. Any other topic type leaves the areas as the previous question set them.
     */
    private void showTopicContent() {
        Topic topic = this.evalManager.getCurrentTopic();
        if (topic.type != 1 && topic.type != 7) {
            if (topic.type == 10 || topic.type == 9 || topic.type == 8) {
                if (topic.topicContents != null) {
                    List<TopicContent> topicContents = this.evalManager.getCurrentTopic().topicContents.contents;
                    if (topicContents == null || topicContents.size() <= 0) {
                        this.imageContainer.setVisibility(View.GONE);
                        this.topicTitle.setVisibility(View.GONE);
                        this.topicAudioContainer.setVisibility(View.GONE);
                        this.videoContainer.setVisibility(View.GONE);
                        return;
                    }
                    // Only the first content entry is used, and later entries are ignored.
                    TopicContent tc = topicContents.get(0);
                    switch (tc.type) {
                        case 1:
                            this.imageContainer.setVisibility(View.GONE);
                            this.topicAudioContainer.setVisibility(View.GONE);
                            this.videoContainer.setVisibility(View.GONE);
                            if (tc.text != null) {
                                this.topicTitle.setVisibility(View.VISIBLE);
                                this.topicTitle.setText(tc.text);
                                return;
                            }
                            this.topicTitle.setVisibility(View.GONE);
                            return;
                        case 2:
                            this.topicTitle.setVisibility(View.GONE);
                            this.topicAudioContainer.setVisibility(View.GONE);
                            this.videoContainer.setVisibility(View.GONE);
                            this.imageContainer.setVisibility(View.VISIBLE);
                            if (tc.imageUrl != null) {
                                // The URL is passed through getLocalFilePath before the image
                                // loader reads it.
                                ImageLoader.getInstance().displayImage(this.evalManager.getLocalFilePath(tc.imageUrl), this.imageView);
                                return;
                            } else {
                                // A placeholder drawable fills the image area when no URL is
                                // given.
                                this.imageView.setImageResource(R.drawable.img_eval_nonetitle);
                                return;
                            }
                        case 3:
                            this.imageContainer.setVisibility(View.GONE);
                            this.topicTitle.setVisibility(View.GONE);
                            this.videoContainer.setVisibility(View.GONE);
                            if (tc.audioUrl != null) {
                                this.topicAudioContainer.setVisibility(View.VISIBLE);
                                // A new listener bound to this content entry is set for every
                                // question that shows topic audio.
                                this.topicAudioContainer.setOnClickListener(new TopicAudioClickListener(this, tc));
                                return;
                            }
                            this.topicAudioContainer.setVisibility(View.GONE);
                            return;
                        case 4:
                            this.imageContainer.setVisibility(View.GONE);
                            this.topicAudioContainer.setVisibility(View.GONE);
                            this.topicTitle.setVisibility(View.GONE);
                            if (tc.videoUrl != null) {
                                this.videoContainer.setVisibility(View.VISIBLE);
                                this.videoView.setData(this.evalManager.getLocalFilePath(tc.videoUrl));
                                // The video is reset to start from position 0 and its window
                                // button is hidden.
                                this.videoView.playbackPosition = 0;
                                this.videoView.setSurfaceVisible(0);
                                this.videoView.windowButton.setVisibility(View.GONE);
                                return;
                            }
                            this.videoContainer.setVisibility(View.GONE);
                            return;
                        // Content of any other type returns without changing any visibility.
                        default:
                            return;
                    }
                } else {
                    // A topic of type 8, 9 or 10 with no topicContents hides all four areas.
                    this.imageContainer.setVisibility(View.GONE);
                    this.topicTitle.setVisibility(View.GONE);
                    this.topicAudioContainer.setVisibility(View.GONE);
                    this.videoContainer.setVisibility(View.GONE);
                }
            }
        } else {
            this.topicTitle.setVisibility(View.GONE);
            this.topicAudioContainer.setVisibility(View.GONE);
            this.videoContainer.setVisibility(View.GONE);
            this.imageContainer.setVisibility(View.VISIBLE);
            if (topic.imgUrl != null) {
                ImageLoader.getInstance().displayImage(this.evalManager.getLocalFilePath(topic.imgUrl), this.imageView);
            } else {
                this.imageView.setImageResource(R.drawable.img_eval_nonetitle);
            }
        }
    }

    /**
     * For type 7 questions, each fragment that contains a newline is split into separate pieces,
     * with a "\n" piece between each pair of lines, so that every line and every break becomes its
     * own tag for BlankTagAdapter. For example, "ab\ncd" of type T becomes "ab", "\n", "cd", each
     * of type T.
     */
    private void showQuestionContent() {
        Question question = this.evalManager.getCurrentQuestion();
        if (question.type == 7) {
            this.blankFlowLayout.setVisibility(View.VISIBLE);
            List<SplitResult> splitResults = new ArrayList<>();
            for (SplitResult item : question.fillBlankData.splitResults) {
                if (item.str.contains("\n")) {
                    // A limit of -1 keeps trailing empty strings. "ab\n" splits to ["ab", ""] and
                    // so yields "ab", "\n", "".
                    String[] strs = item.str.split("\n", -1);
                    for (int i = 0; i < strs.length; i++) {
                        String s = strs[i];
                        SplitResult linePiece = new SplitResult();
                        linePiece.str = s;
                        linePiece.type = item.type;
                        splitResults.add(linePiece);
                        // The break is added after each line except the last one.
                        if (i < strs.length - 1) {
                            SplitResult breakPiece = new SplitResult();
                            breakPiece.str = "\n";
                            breakPiece.type = item.type;
                            splitResults.add(breakPiece);
                        }
                    }
                } else {
                    splitResults.add(item);
                }
            }
            this.blankAdapter = new BlankTagAdapter(this, splitResults);
            this.blankFlowLayout.setAdapter(this.blankAdapter);
        } else {
            this.blankFlowLayout.setVisibility(View.GONE);
        }
        if (question.foreignText != null) {
            // Large 40 text is used only when the topic has no contents and the text holds no
            // space. "apple" then shows at 40, while "an apple", or any text shown under topic
            // contents, shows at 20.
            if (this.evalManager.getCurrentTopic().topicContents == null || this.evalManager.getCurrentTopic().topicContents.contents == null || this.evalManager.getCurrentTopic().topicContents.contents.size() <= 0) {
                if (!question.foreignText.contains(" ")) {
                    this.questionTitle.setTextSize(40.0f);
                } else {
                    this.questionTitle.setTextSize(20.0f);
                }
            } else {
                this.questionTitle.setTextSize(20.0f);
            }
            this.questionTitle.setVisibility(View.VISIBLE);
            this.questionTitle.setText(question.foreignText);
        } else {
            this.questionTitle.setVisibility(View.GONE);
        }
        // Candidates are joined with "、" and no separator after the last one, so ["a", "b", "c"]
        // becomes "a、b、c" after the label.
        if (question.qaData == null || question.qaData.candidates == null || question.qaData.candidates.size() <= 0) {
            this.questionTip.setVisibility(View.GONE);
        } else {
            this.questionTip.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < question.qaData.candidates.size(); i++) {
                String candi = question.qaData.candidates.get(i);
                if (i == question.qaData.candidates.size() - 1) {
                    sb.append(candi);
                } else {
                    sb.append(candi + "、");
                }
            }
            this.questionTip.setText("提示：" + sb.toString());
        }
        // This visibility also decides whether buildPlayQueue adds step 3.
        if (question.audioUrl != null) {
            this.questionAudioContainer.setVisibility(View.VISIBLE);
        } else {
            this.questionAudioContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Picks one answer area by question type. Types 1 and 6 get the recording controls, type 5
     * gets a grid or a list of choices, and type 7 with answerType 5 gets candidate tags. Any
     * other type hides the list, grid and flow areas. Type 7 with a different answerType leaves
     * every area as it was.
     */
    private void showOptions() {
        Question question = this.evalManager.getCurrentQuestion();
        if (question.type == 1 || question.type == 6) {
            this.questionList.setVisibility(View.GONE);
            this.questionFlowLayout.setVisibility(View.GONE);
            this.questionGrid.setVisibility(View.GONE);
            this.answerAudioContainer.setVisibility(View.VISIBLE);
            this.answerAudioButton.setSelected(false);
            this.answerAudioButton.setImageResource(R.drawable.btn_eval_answer);
            this.recordButton.setSelected(false);
            // recordManager.ready is set to true for each new recording question. startRecording
            // may clear it, and finishRecording and saveAnswer branch on it.
            this.recordManager.ready = true;
            this.answerReady = false;
        } else if (question.type == 5) {
            // The first selection alone decides the layout, so the list must hold at least one
            // selection.
            QuestionSelection firstItem = question.questionSelections.selections.get(0);
            if (firstItem.audioUrl != null || firstItem.imageUrl != null) {
                this.answerAudioContainer.setVisibility(View.GONE);
                this.questionList.setVisibility(View.GONE);
                this.questionFlowLayout.setVisibility(View.GONE);
                this.questionGrid.setVisibility(View.VISIBLE);
                if (firstItem.audioUrl != null) {
                    // Audio options get one column per option up to three, and four columns
                    // otherwise. Two options give 2 columns; five options give 4 columns.
                    if (question.questionSelections.selections.size() <= 3) {
                        this.questionGrid.setNumColumns(question.questionSelections.selections.size());
                    } else {
                        this.questionGrid.setNumColumns(4);
                    }
                } else {
                    // Options that have images but no audio always use two columns with 28 dp
                    // spacing.
                    this.questionGrid.setNumColumns(2);
                    this.questionGrid.setHorizontalSpacing(SpanUtils.dpToPx(this, 28));
                }
                // A new adapter is built for each question, so its state starts fresh.
                this.gridAdapter = new EvalOptionGridAdapter(this, R.layout.item_evaloption_grid, question.questionSelections.selections);
                this.questionGrid.setAdapter(this.gridAdapter);
                this.gridAdapter.notifyDataSetChanged();
                return;
            }
            // Options with neither audio nor an image go to the plain list.
            this.answerAudioContainer.setVisibility(View.GONE);
            this.questionList.setVisibility(View.VISIBLE);
            this.questionFlowLayout.setVisibility(View.GONE);
            this.questionGrid.setVisibility(View.GONE);
            this.listAdapter = new EvalOptionListAdapter(this, R.layout.item_evaloption_list, question.questionSelections.selections);
            this.questionList.setAdapter(this.listAdapter);
            this.listAdapter.notifyDataSetChanged();
        } else if (question.type == 7) {
            if (question.answerType == 5) {
                this.answerAudioContainer.setVisibility(View.GONE);
                this.questionList.setVisibility(View.GONE);
                this.questionFlowLayout.setVisibility(View.VISIBLE);
                this.questionGrid.setVisibility(View.GONE);
                this.flowAdapter = new CandidateTagAdapter(this, this.evalManager.getCurrentQuestion().fillBlankData.candidates);
                this.questionFlowLayout.setAdapter(this.flowAdapter);
            }
        } else {
            this.questionList.setVisibility(View.GONE);
            this.questionFlowLayout.setVisibility(View.GONE);
            this.questionGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Idle recording state. The answer playback button is active only when a recorded file for the
     * current question already exists on disk.
     */
    final void showRecordReady() {
        this.recording = false;
        setConfirmSelected(false);
        setControlsEnabled(true);
        this.recordButton.setImageResource(R.drawable.ic_record_2);
        this.recordButton.setSelected(false);
        File file = new File(this.evalManager.getAacPathForQuestion(this.evalManager.getCurrentQuestion()));
        if (file.exists()) {
            this.answerAudioButton.setSelected(true);
            this.answerAudioButton.setClickable(true);
        } else {
            this.answerAudioButton.setSelected(false);
            this.answerAudioButton.setClickable(false);
        }
        this.kdxfText.setVisibility(View.INVISIBLE);
    }

    final void showRecording() {
        this.recording = true;
        this.recordButton.setSelected(true);
        setControlsEnabled(false);
        setConfirmSelected(false);
        this.animator.startFrameAnimation(this.recordButton, R.drawable.ic_record_2, R.drawable.anim_recording);
        this.recordButton.bringToFront();
        // kdxfText is shown during recording only when answerReady is set; showOptions clears the
        // flag for each new recording question.
        if (this.answerReady) {
            this.kdxfText.setVisibility(View.VISIBLE);
        } else {
            this.kdxfText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Restores the controls after recording and marks confirm as ready. When playback is true, it
     * plays the recorded answer and stops the video so that only the answer is heard.
     */
    void showAnswerPlayback(boolean playback) {
        this.recording = false;
        this.kdxfText.setVisibility(View.INVISIBLE);
        setConfirmSelected(true);
        setControlsEnabled(true);
        this.recordButton.setImageResource(R.drawable.ic_record_2);
        this.recordButton.setSelected(false);
        this.answerAudioButton.setSelected(true);
        this.answerAudioButton.setClickable(true);
        if (playback) {
            this.playingAnswer = true;
            this.audioManager.play(getAnswerFilePath());
            this.videoView.stopPlayback();
            this.animator.startFrameAnimation(this.answerAudioButton, R.drawable.btn_eval_answer, R.drawable.anim_eval_answer);
        }
    }

    /**
     * Unlike setInteractive, this leaves the clickability of the option grid unchanged.
     */
    private void setControlsEnabled(boolean enabled) {
        this.videoView.setSurfaceViewEnable(enabled);
        if (!enabled) {
            this.videoView.hideFooter();
        }
        this.topicAudioContainer.setClickable(enabled);
        this.questionAudioContainer.setClickable(enabled);
        this.answerAudioButton.setClickable(enabled);
    }

    /**
     * Used for text options shown in the list, so listAdapter must have been created by
     * showOptions.
     */
    void selectOption(QuestionSelection selection) {
        setConfirmSelected(true);
        this.answerSelections.put(this.evalManager.getCurrentQuestion().id, selection);
        this.listAdapter.setSelection(selection);
    }

    /**
     * Used for grid options, so gridAdapter must have been created by showOptions.
     */
    void selectGridOption(QuestionSelection selection) {
        setConfirmSelected(true);
        this.answerSelections.put(this.evalManager.getCurrentQuestion().id, selection);
        this.gridAdapter.setSelection(selection);
    }

    /**
     * The confirm button's selected state and its blue or black text colour always change
     * together.
     */
    void setConfirmSelected(boolean selected) {
        this.confirmButton.setSelected(selected);
        if (selected) {
            this.confirmButton.setTextColor(getResources().getColor(R.color.blue_g));
        } else {
            this.confirmButton.setTextColor(getResources().getColor(R.color.black_g));
        }
    }

    /**
     * Index of the grid option being played during step 4. buildPlayQueue resets it for each
     * question.
     */
    private int selectionPlayIndex = 0;

    /**
     * The step codes are 1 for video, 2 for topic audio, 3 for question audio and 4 for grid
     * option audio. They are added in that fixed order, and only for areas that are shown.
     * isShown() also needs every parent to be visible, which showEvaluation makes sure of by
     * showing scrollView first.
     */
    private void buildPlayQueue() {
        Question question = this.evalManager.getCurrentQuestion();
        this.playSteps = new ArrayList();
        if (this.videoContainer.isShown()) {
            this.playSteps.add(1);
        }
        if (this.topicAudioContainer.isShown()) {
            this.playSteps.add(2);
        }
        if (this.questionAudioContainer.isShown()) {
            this.playSteps.add(3);
        }
        if (this.questionGrid.isShown()) {
            QuestionSelection firstOption = question.questionSelections.selections.get(0);
            // Only the first option's audio URL is checked. If it is null or empty, step 4 is left
            // out for the whole grid.
            if (!(firstOption.audioUrl == null || firstOption.audioUrl.equals(""))) {
                this.playSteps.add(4);
            }
        }
        // With nothing to play, the countdown starts at once and input is unlocked.
        if (this.playSteps.size() == 0) {
            this.evalRunning = false;
            startTimer();
            setInteractive(true);
            return;
        }
        this.evalRunning = true;
        this.playStep = 0;
        this.selectionPlayIndex = 0;
        this.timeProgress.setProgressStartColor(getResources().getColor(R.color.blue_g));
        this.timeProgress.setProgressEndColor(getResources().getColor(R.color.blue_g));
        this.timeProgress.setProgressTextColor(getResources().getColor(R.color.blue_g));
        // Both operands equal the same limit, so a 30 s limit gives 30000 / 30000 × 100 = 100 and
        // the text "30". If evalTimeLimit is 0, 0.0 / 0.0 gives NaN, which the int cast turns into
        // 0.
        int limitMs = this.timeLimitMs = this.evalManager.getCurrentQuestion().evalTimeLimit * 1000;
        this.timeProgress.setProgress((int) ((((double) this.timeLimitMs) * 1.0d / ((double) limitMs)) * 100.0d));
        this.timeProgress.setProgressTextFormatPattern(this.timeLimitMs / 1000 + "");
        // Input stays locked while the queue plays, and each PlaybackStoppedEvent moves it on.
        setInteractive(false);
        playNextStep();
    }

    /**
     * Starts the media for the current playStep. Once playStep is past the end of the queue, it
     * clears evalRunning, unlocks input and starts the countdown.
     */
    private void playNextStep() {
        if (this.playStep >= this.playSteps.size()) {
            this.evalRunning = false;
            setInteractive(true);
            startTimer();
            return;
        }
        switch (this.playSteps.get(this.playStep)) {
            case 1:
                this.videoView.play();
                return;
            case 2:
                // Step 2 exists only when the topic audio area is shown, and showTopicContent
                // shows it only for a first content entry that has an audio URL, so entry 0 is the
                // right one.
                TopicContent tc = this.evalManager.getCurrentTopic().topicContents.contents.get(0);
                this.audioManager.play(this.evalManager.getLocalFilePath(tc.audioUrl));
                this.animator.startFrameAnimation(this.topicAudioImage, R.drawable.btn_cd_n, R.drawable.anim_eval_topic_audio);
                // The question audio image is reset to its idle frame while the topic audio plays.
                this.questionAudioImage.setImageResource(R.drawable.btn_stemplay_4);
                return;
            case 3:
                this.audioManager.play(this.evalManager.getLocalFilePath(this.evalManager.getCurrentQuestion().audioUrl));
                this.animator.startFrameAnimation(this.questionAudioImage, R.drawable.btn_stemplay_4, R.drawable.anim_eval_question_audio);
                return;
            case 4:
                // The grid adapter was built from the same selections list, so selectionPlayIndex
                // indexes that list directly.
                QuestionSelection selection = this.gridAdapter.getItem(this.selectionPlayIndex);
                this.audioManager.play(this.evalManager.getLocalFilePath(selection.audioUrl));
                this.gridAdapter.setPlaying(selection);
                return;
            default:
                return;
        }
    }

    /**
     * The grid is locked only when the queue contains step 4. Grids without option audio, and
     * hidden grids, stay clickable while other steps play.
     */
    private void setInteractive(boolean interactive) {
        this.videoView.setSurfaceViewEnable(interactive);
        if (!interactive) {
            this.videoView.hideFooter();
        }
        this.topicAudioContainer.setClickable(interactive);
        this.questionAudioContainer.setClickable(interactive);
        this.answerAudioButton.setClickable(interactive);
        if (this.playSteps.contains(4)) {
            this.questionGrid.setClickable(interactive);
        } else {
            this.questionGrid.setClickable(true);
        }
    }

    /**
     * Stops all playback and deletes any earlier recording for this question. When canUseKDXF and
     * enableAutoEvaluation are both set, it starts automatic evaluation, which writes the wav and
     * aac paths. Otherwise it clears ready and falls back to a plain recording checked with
     * validateAudio.
     */
    final void startRecording() {
        this.audioManager.stopPlayback();
        this.videoView.stopPlayback();
        Question question = this.evalManager.getCurrentQuestion();
        File file = new File(this.evalManager.getAacPathForQuestion(question));
        if (file.exists()) {
            file.delete();
        }
        if (question.canUseKDXF && question.enableAutoEvaluation) {
            this.recordManager.startEvaluating(question.evalText, new EvalResultListener(this, question), this.evalManager.getWavPath(question), this.evalManager.getAacPathForQuestion(question));
        } else {
            this.recordManager.ready = false;
            this.kdxfText.setVisibility(View.INVISIBLE);
            String path = this.evalManager.getAacPathForQuestion(question);
            // On success, answerTempFilePath records the aac path and the recording state is
            // shown. On failure the controls go back to idle.
            if (this.recordManager.validateAudio(path)) {
                question.answerTempFilePath = path;
                showRecording();
            } else {
                showRecordReady();
            }
        }
    }

    /**
     * ready still being true means the evaluator path was taken. The countdown stops, loading is
     * shown and the evaluation is stopped, with the result going to the EvalResultListener given
     * in startRecording. The plain path instead checks the file through RecordStopListener.
     */
    final void finishRecording() {
        Question question = this.evalManager.getCurrentQuestion();
        this.animator.stopAllAnimations();
        if (this.recordManager.ready) {
            cancelTimer();
            showLoading(null);
            this.recordManager.stopEvaluating();
        } else {
            this.recordManager.checkRecordFile(this.evalManager.getAacPathForQuestion(question), new RecordStopListener(this, question));
        }
    }

    /**
     * Builds one EvalQuestion on a 0 to 5 scale. A recording with a file scores the evaluator's
     * machineScore when canUseKDXF and ready are both true, otherwise a flat 3.0, and no file
     * scores 0. Type 5 scores 5.0 for a correct choice, else 0. Type 7 with answerType 5 scores
     * the share of correct blanks.
     */
    private void saveAnswer() {
        Question question = this.evalManager.findQuestionById(this.evalManager.getCurrentQuestion().id);
        // The Answer object is created on first use, so the selection or fill lists below always
        // have somewhere to go.
        if (question.answer == null) {
            question.answer = new Answer();
        }
        EvalQuestion evalQuestion = new EvalQuestion();
        evalQuestion.questionId = question.id;
        evalQuestion.topicId = question.topicId;
        if (question.type != 1 && question.type != 6) {
            if (question.type == 5) {
                QuestionSelection selection = (QuestionSelection) this.answerSelections.get(question.id);
                List<String> selectionIds = new ArrayList<>();
                if (selection != null) {
                    selectionIds.add(selection.id);
                    if (selection.isAnswer) {
                        evalQuestion.machineScore = 5.0;
                    } else {
                        evalQuestion.machineScore = 0.0;
                    }
                } else {
                    evalQuestion.machineScore = 0.0;
                }
                question.answer.selectionIdList = selectionIds;
            } else if (question.type == 7 && question.answerType == 5) {
                List<String> fillStrs = new ArrayList<>();
                int correctCount = 0;
                int filledCount = 0;
                // Only children whose inner TextView carries a SplitResult tag are counted, and
                // that tag holds the expected text. The comparison ignores case, so "Apple"
                // matches "apple". With 3 tagged blanks and 2 matches, the score is 2 / 3 × 5 ≈
                // 3.33.
                for (int i = 0; i < this.blankFlowLayout.getChildCount(); i++) {
                    TextView childAt = (TextView) ((TagView) this.blankFlowLayout.getChildAt(i)).getChildAt(0);
                    if (childAt.getTag() != null) {
                        filledCount++;
                        fillStrs.add(childAt.getText().toString());
                        SplitResult tag = (SplitResult) childAt.getTag();
                        if (childAt.getText().toString().toLowerCase().equals(tag.str.toLowerCase())) {
                            correctCount++;
                        }
                    }
                }
                // correctCount can only be above zero when filledCount is too, so the division
                // never sees zero.
                if (correctCount > 0 && filledCount > 0) {
                    evalQuestion.machineScore = correctCount * 1.0 / filledCount * 5.0;
                } else {
                    evalQuestion.machineScore = 0.0;
                }
                question.answer.fillStrs = fillStrs;
            }
        } else {
            File file = new File(getAnswerFilePath());
            if (file != null && file.exists()) {
                if (question.canUseKDXF && this.recordManager.ready) {
                    evalQuestion.machineScore = question.answer.machineScore;
                } else {
                    evalQuestion.machineScore = 3.0;
                }
            } else {
                evalQuestion.machineScore = 0.0;
            }
        }
        // Every call appends an entry. For types not handled above, machineScore keeps whatever
        // value a new EvalQuestion starts with.
        this.evalQuestions.add(evalQuestion);
    }

    /**
     * saveAnswer must run before moveToNextQuestion because it reads the current question and its
     * recording. The video is released and its surface hidden here, and showTopicContent gives it
     * new data for the next video topic.
     */
    final void submitAnswer() {
        cancelTimer();
        setControlsEnabled(true);
        this.evalRunning = false;
        this.animator.clearAnimations();
        this.audioManager.stopPlayback();
        if (this.videoView != null) {
            this.videoView.stopPlayback();
            this.videoView.release();
            this.videoView.setSurfaceVisible(8);
        }
        this.confirmButton.setSelected(false);
        this.confirmButton.setTextColor(getResources().getColor(R.color.black_g));
        saveAnswer();
        if (this.evalManager.isLastQuestion()) {
            loadEvalTopics();
        } else {
            this.evalManager.moveToNextQuestion();
            showEvaluation();
        }
    }

    /**
     * Sets a boolean preference, keyed by AppConfig.getEvalPrefKey(), to false each time the
     * screen is created.
     */
    private void initConfig() {
        PrefsUtils.putBoolean(this, "com_tiantian_student", AppConfig.getEvalPrefKey(), false);
    }

    /**
     * This is the same per-question aac path that startRecording writes and showRecordReady
     * checks.
     */
    final String getAnswerFilePath() {
        Question question = this.evalManager.getCurrentQuestion();
        return this.evalManager.getAacPathForQuestion(question);
    }

    /**
     * Cancels any running countdown first so that only one timer is live. A Handler bound to the
     * calling thread's Looper is passed to CountdownTask with the full limit in ms, and the task
     * runs at once and then every 100 ms.
     */
    final void startTimer() {
        cancelTimer();
        this.timeProgress.setVisibility(View.VISIBLE);
        // When there is no current question, only the progress view is shown and no timer starts.
        if (this.evalManager.getCurrentQuestion() != null) {
            int limitMs = this.evalManager.getCurrentQuestion().evalTimeLimit * 1000;
            Handler handler = new Handler();
            this.timerTask = new CountdownTask(this, handler, limitMs);
            this.timer = new Timer();
            this.timer.scheduleAtFixedRate(this.timerTask, 0L, 100L);
        }
    }

    /**
     * Both references are nulled, so repeated calls do nothing and startTimer always builds a new
     * pair. A cancelled Timer cannot be scheduled again.
     */
    final void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
    }

    /**
     * Maps a fraction to a percentage, so 0.5 becomes 50. The call is ignored when no progress bar
     * is showing.
     */
    void updateProgress(float progress) {
        if (this.progressBar != null) {
            this.progressBar.setProgress((int) (100.0F * progress));
        }
    }

    /**
     * Any earlier bar is hidden first, and the new bar is kept so that updateProgress and
     * hideProgress can reach it.
     */
    @Override
    public final ProgressBar showProgress(String message) {
        hideProgress();
        return this.progressBar = super.showProgress(message);
    }

    /**
     * The bar is set to 100 before the loading view is dismissed. Clearing the field makes later
     * updateProgress calls do nothing.
     */
    final void hideProgress() {
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        if (this.progressBar != null) {
            this.progressBar.setProgress(100);
            dismissLoading();
            this.progressBar = null;
        }
    }

    /**
     * The hint view gets a dark background, and OnStartClickListener handles taps on it.
     */
    final void showLoadFailed() {
        this.hintView.setBackgroundColor(getResources().getColor(R.color.black_f));
        showHintView(R.drawable.img_nonedata_2, new OnStartClickListener(this));
    }

    /**
     * Index into playSteps of the step now playing. It may equal the list size, which marks the
     * queue as finished.
     */
    private int playStep;
    private TimerTask timerTask;
    private View topicAudioContainer;
    ImageView topicAudioImage;
    private TextView topicTitle;
    private View videoContainer;
    private ProgressBar progressBar;
    private ScrollView scrollView;
    private View imageContainer;
    VideoView videoView;
    CircleProgressBar timeProgress;
    TagFlowLayout blankFlowLayout;
    TextView confirmButton;
    ImageView recordButton;
    TagFlowLayout questionFlowLayout;
    private ImageView closeButton;
    private View answerAudioContainer;
    private TextView questionTip;
    private ImageView imageView;
    ImageView answerAudioButton;
    private View hintView;
    private TextView questionTitle;
    private TagAdapter<SplitResult> blankAdapter;
    private ListView questionList;
    private View questionAudioContainer;
    private GridView questionGrid;
    private View maskView;
    EvalOptionGridAdapter gridAdapter;
    EvalOptionListAdapter listAdapter;
    private TagAdapter flowAdapter;
    TextView kdxfText;
    private View rootView;
    HashMap<TextView, TextView> textViewMap;
    ExamSessionManager evalManager;
    MediaManager audioManager;
    ImageAnimManager animator;
    SpeechEvaluatorManager recordManager;
    int evalId;
    EvalTopicsResponse topicsResponse;
    /**
     * Scored answers that loadEvalTopics sends with each request.
     */
    List<EvalQuestion> evalQuestions = new ArrayList<>();
    public Map<Integer, Object> answerSelections;
    LayoutInflater inflater;
    Timer timer;
    /**
     * Current question's limit in milliseconds, derived from evalTimeLimit in seconds.
     */
    int timeLimitMs;
    boolean recording;
    boolean playingAnswer;
    boolean answerReady;
    /**
     * True only while the play queue is running; it gates the advancing in onEventMainThread.
     */
    public boolean evalRunning = false;
    ImageView questionAudioImage;
    /**
     * Ordered step codes 1 to 4 built by buildPlayQueue for the current question.
     */
    List<Integer> playSteps;
    private boolean slideShown;
}
