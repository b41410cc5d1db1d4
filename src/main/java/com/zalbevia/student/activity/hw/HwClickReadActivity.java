/*
 * Runs a click-read homework screen. A fragment shows the questions, and this activity plays the
 * audio for the selected question and keeps the header title and bottom buttons in step with the
 * homework manager's current position. It also hands recording, evaluation and submit actions to
 * listener classes. Event-bus events tie these together: selecting a question seeks the manager
 * and plays audio, and while auto-read is running each playback-stopped event either posts
 * checkFinishTask one second later or ends auto-read at the last question of the last topic.
 * Behaviour branches on type (2 versus the rest) and on studentHomework.status (1 allows recording
 * and submitting; 2 and 3 show finished backgrounds and a play button).
 */
package com.zalbevia.student.activity.hw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.fragment.HwClickReadFragment;
import com.zalbevia.student.response.vo.Homework;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.StudentHomework;
import com.zalbevia.student.response.vo.Topic;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HwClickReadActivity extends HwBaseActivity {
    /**
     * Global question index read from the intent. 0 means no seek in onCreate, so the manager's
     * own position is kept.
     */
    private int questionIndex;

    HwClickReadFragment clickReadFragment;
    /**
     * True while auto-read runs. onPause and the last-question branch of checkAndHideMask are the
     * places that clear it.
     */
    boolean playing;
    /**
     * Set in onStop and cleared in onResume. While it is set, checkAndHideMask posts nothing, so
     * auto-read cannot restart in the background.
     */
    boolean stopped;
    /**
     * Number of recorded questions. It is recomputed in initData and onResume, and the "done
     * n/total" header title reads it.
     */
    int finishedCount;
    ImageView clickReadPlayButton;
    TextView prevButton;
    TextView nextButton;
    View maskView;
    RelativeLayout bottomLayout;
    Handler handler;
    /**
     * Created in initData. checkAndHideMask posts it with a 1000 ms delay, and onStop removes it.
     */
    Runnable checkFinishTask;
    int pendingIndex;
    boolean waitingFlag;
    boolean recordFlag;
    boolean topicChanged;
    View clickReadRecordContainer;
    ImageView recordImage;
    TextView recordText;
    View rerecordContainer;
    private View startHwContainer;
    /**
     * The public topics, selectedIndex and currentTopic fields are filled only in openContent,
     * just before the content screen is launched.
     */
    public List<Topic> topics;
    public Integer selectedIndex;
    public Topic currentTopic;

    /**
     * This overload has no student homework and builds its intent from the homework alone.
     */
    public static void start(Context context, Homework homework) {
        context.startActivity(HwBaseActivity.createHomeworkIntent(context, HwClickReadActivity.class, homework));
    }

    public static void start(Context context, StudentHomework studentHomework, Homework homework) {
        context.startActivity(HwBaseActivity.createStudentHomeworkIntent(context, HwClickReadActivity.class, studentHomework, homework));
    }

    /**
     * Adds the question index extra that initData reads back, with 0 as the default when it is
     * absent.
     */
    public static void start(Context context, StudentHomework studentHomework, Homework homework, int questionIndex) {
        Intent intent = HwBaseActivity.createStudentHomeworkIntent(context, HwClickReadActivity.class, studentHomework, homework);
        intent.putExtra("INTENT_QUESTION_INDEX", questionIndex);
        context.startActivity(intent);
    }

    /**
     * A question picked in the fragment becomes the manager's current question, and its audio is
     * chosen by the rules in playCurrentAudio. For type 2 the buttons are not refreshed here.
     */
    @Subscribe
    public void onEventMainThread(ResponseHolders.QuestionHolder holder) {
        Question question = holder.getValue();
        homeworkManager.seekToQuestion(question);
        playCurrentAudio();
        if (type != 2) {
            updateButtons();
        }
        clickReadFragment.updateSelection(true);
    }

    /**
     * The fragment's highlight follows the playing question only during auto-read. The buttons are
     * refreshed on every media event.
     */
    @Subscribe
    public void onEventMainThread(ResponseHolders.MediaPlayEvent event) {
        if (playing) {
            clickReadFragment.updateSelection(true);
        }
        updateButtons();
    }

    /**
     * Stops from manual playback are ignored. Only a running auto-read moves on to the next check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResponseHolders.PlaybackStoppedEvent event) {
        if (!playing)
            return;
        checkAndHideMask();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on during playback and recording.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_hwclickread);
        // initData must run before initViews. It creates handler and
        // checkFinishTask and reads questionIndex, and the listeners and the delayed select below
        // use them.
        initData();
        // initViews looks up the fragment by id, so it needs the layout set above.
        initViews();
        if (questionIndex != 0) {
            homeworkManager.seekToGlobalIndex(questionIndex);
            // The fragment is given both the global index and the topic index that the seek
            // produced.
            clickReadFragment.postDelayedSelect(questionIndex, homeworkManager.getCurrentTopicIndex());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounted on every resume so the title and submit colour reflect the current recordings.
        finishedCount = homeworkManager.countRecordedQuestions();
        refreshUi();
        // Cleared last, after the UI refresh, so that checkAndHideMask can schedule again.
        stopped = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio stops on every pause. The UI reset below runs only when auto-read was active.
        audioPlayer.stopPlayback();
        if (playing) {
            playing = false;
            // These steps match the end-of-list branch in checkAndHideMask: mask hidden, play
            // button unselected, fragment ready.
            maskView.setVisibility(View.GONE);
            clickReadPlayButton.setSelected(false);
            clickReadFragment.setReady(true);
            updateButtons();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopEvaluator();
        stopped = true;
        // A pending checkFinishTask is dropped so it cannot fire after the screen stops.
        handler.removeCallbacks(checkFinishTask);
    }


    private void initData() {
        handler = new Handler();
        questionIndex = getIntent().getIntExtra("INTENT_QUESTION_INDEX", 0);
        checkFinishTask = new ClickReadStartRunnable(this);
        showLoading(null);
        // Counted here as well as in onResume because updateHeaderTitle may run before the first
        // resume.
        finishedCount = homeworkManager.countRecordedQuestions();
        initState();
    }

    private void initViews() {
        initFragment();
        initBottomButton();
        initViewBindings();
    }

    private void initFragment() {
        clickReadFragment = ((HwClickReadFragment) getFragmentManager().findFragmentById(R.id.clickread_frag_click));
        // The fragment is inside the layout, so this must run after setContentView.
        clickReadFragment.setPageListener(new ClickReadPageListener(this));
        clickReadFragment.setMode(type);
    }

    /**
     * Sets up the header right button. With type 2 and a gotoMode, it shows gotoMode.name and
     * starts reading. With auto-evaluation on, it is a view-evaluation button unless status is 1,
     * in which case it is hidden. Without auto-evaluation and with status 1, it is the submit
     * button. Any other combination leaves the button untouched.
     */
    private void initBottomButton() {
        if (type == 2) {
            if (gotoMode != null) {
                showHeaderRightTextButton().setBackgroundResource(R.drawable.shape_fiveradius_blue);
                showHeaderRightTextButton().setText(gotoMode.name);
                showHeaderRightTextButton().setTextColor(getResources().getColor(R.color.white));
                showHeaderRightTextButton().setOnClickListener(new ReadStartClickListener(this));
            }
        } else if (homework.enableAutoEvaluation) {
            //启用了自动测评
            if (studentHomework.status != 1) {
                showHeaderRightTextButton().setBackgroundResource(R.drawable.shape_fiveradius_blue);
                showHeaderRightTextButton().setText("查看测评");
                showHeaderRightTextButton().setTextColor(getResources().getColor(R.color.white));
                showHeaderRightTextButton().setOnClickListener(new EvaluateClickListener(this));
            } else {
                showHeaderRightTextButton().setVisibility(View.GONE);
            }
        } else if (studentHomework.status == 1) {
            //未启用自动测评，绑定提交事件
            showHeaderRightTextButton().setText("提交");
            showHeaderRightTextButton().setOnClickListener(new RefreshClickListener(this));
        }
        showHeaderLeftButton();
    }

    private void initViewBindings() {
        clickReadPlayButton = ((ImageView) findViewById(R.id.clickread_playbtn));
        clickReadPlayButton.setOnClickListener(new ReadToggleClickListener(this));
        clickReadRecordContainer = findViewById(R.id.clickread_record_container);
        recordImage = ((ImageView) findViewById(R.id.clickread_record_img));
        recordText = ((TextView) findViewById(R.id.clickread_record_text));
        clickReadRecordContainer.setOnClickListener(new RecordButtonClickListener(this));
        rerecordContainer = findViewById(R.id.clickread_rerecord_container);
        rerecordContainer.setOnClickListener(new RerecordClickListener(this));
        prevButton = ((TextView) findViewById(R.id.clickread_prevbtn));
        // The previous and next buttons get TopicSwitchClickListener and
        // ClickReadPlayClickListener. updateButtons later toggles whether they are clickable.
        prevButton.setOnClickListener(new TopicSwitchClickListener(this));
        nextButton = ((TextView) findViewById(R.id.clickread_nextbtn));
        nextButton.setOnClickListener(new ClickReadPlayClickListener(this));
        maskView = findViewById(R.id.clickread_mask);
        bottomLayout = ((RelativeLayout) findViewById(R.id.clickread_bottom));
        startHwContainer = findViewById(R.id.clickread_starthw_container);
        // With auto-evaluation enabled, updateButtons shows this container instead of the record
        // container. It opens the same EvaluateClickListener as the header button.
        startHwContainer.setOnClickListener(new EvaluateClickListener(this));
    }

    /**
     * Answers scored earlier on this device are shown again.
     */
    private void initState() {
        loadAnswers(homework);
    }

    /**
     * Redraws everything that depends on the manager's position: title, question background,
     * bottom buttons, then the fragment selection.
     */
    final void refreshUi() {
        updateHeaderTitle();
        showClickReadImage();
        updateButtons();
        clickReadFragment.updateSelection(true);
    }

    /**
     * For type 1 with status 1 the title shows progress, for example finishedCount 3 of 10
     * questions gives "已完成3/10". Otherwise it shows the 1-based topic position: the int addition
     * runs before the string join, so topic index 0 of 5 gives "1/5".
     */
    private void updateHeaderTitle() {
        if (type == 1) {
            if (studentHomework.status == 1) {
                setHeaderTitle("已完成" + finishedCount + "/" + homeworkManager.countAllQuestions());
                if (!homework.enableAutoEvaluation) {
                    showHeaderRightTextButton().setTextColor(getResources().getColor(R.color.white));
                    // Exercises turn the submit button blue once one question is recorded. Other
                    // homework turns it blue only when validateAnswers returns null, meaning it
                    // reports no error.
                    if (studentHomework.isExercise) {
                        if (finishedCount >= 1) {
                            showHeaderRightTextButton().setBackgroundResource(R.drawable.shape_fiveradius_blue);
                        } else {
                            showHeaderRightTextButton().setBackgroundResource(R.drawable.shape_fiveradius_black);
                        }
                    } else {
                        if (homeworkManager.validateAnswers() == null) {
                            showHeaderRightTextButton().setBackgroundResource(R.drawable.shape_fiveradius_blue);
                        } else {
                            showHeaderRightTextButton().setBackgroundResource(R.drawable.shape_fiveradius_black);
                        }
                    }
                }
            } else {
                setHeaderTitle(homeworkManager.getCurrentTopicIndex() + 1 + "/" + homeworkManager.getHomework().topics.size());
            }
        } else {
            setHeaderTitle(homeworkManager.getCurrentTopicIndex() + 1 + "/" + homeworkManager.getHomework().topics.size());
        }
    }

    /**
     * Only type 1 gets a background. Statuses 2 and 3 always use the finished style. Otherwise the
     * finished style needs a recording file that actually exists, so a path whose file is missing
     * counts as unrecorded.
     */
    private void showClickReadImage() {
        if (type == 1) {
            if (studentHomework.status == 2 || studentHomework.status == 3) {
                if (homeworkManager.getCurrentQuestion() != null) {
                    clickReadFragment.setQuestionBackground(homeworkManager.getCurrentQuestion(), R.drawable.bg_clickread_zoom_finish);
                }
            } else {
                if (homeworkManager.getCurrentRecordingPath() == null) {
                    if (homeworkManager.getCurrentQuestion() != null) {
                        clickReadFragment.setQuestionBackground(homeworkManager.getCurrentQuestion(), R.drawable.bg_clickread_zoom);
                    }
                } else {
                    File recordFile = new File(homeworkManager.getCurrentRecordingPath());
                    if (recordFile == null || !recordFile.exists()) {
                        clickReadFragment.setQuestionBackground(homeworkManager.getCurrentQuestion(), R.drawable.bg_clickread_zoom);
                    } else {
                        clickReadFragment.setQuestionBackground(homeworkManager.getCurrentQuestion(), R.drawable.bg_clickread_zoom_finish);
                    }
                }
            }
        }
    }

    /**
     * Chooses the audio. Type 2 plays the question audio. Status 1 plays the student's recording
     * when the file exists on disk and falls back to the question audio otherwise. Every other
     * status plays the standard answer media.
     */
    final void playCurrentAudio() {
        if (type == 2) {
            playQuestionAudio();
        } else {
            if (studentHomework.status == 1) {
                String recordPath = homeworkManager.getCurrentRecordingPath();
                if (recordPath != null && recordPath.length() > 0) {
                    File recordFile = new File(recordPath);
                    if (recordFile != null && recordFile.exists())
                        playRecordedAudio();
                    else
                        playQuestionAudio();
                } else {
                    playQuestionAudio();
                }
            } else {
                playStandardAudio();
            }
        }
    }

    private void playQuestionAudio() {
        Question question = homeworkManager.getCurrentQuestion();
        // With no question or no audio URL, playback is stopped so the previous question's audio
        // does not keep going.
        if (question == null || question.audioUrl == null) {
            audioPlayer.stopPlayback();
        } else {
            String fullPath = homeworkManager.toLocalPath(question.audioUrl);
            // Plays only the question's timeline segment of the local copy of the audio. A false
            // return shows a toast.
            if (!audioPlayer.playSegment(fullPath, question.timeline)) {
                showToast("音频播放失败");
            }
        }
    }

    final void playRecordedAudio() {
        // A null recording path plays nothing and shows no toast. Only a failed play call shows
        // the toast.
        if (homeworkManager.getCurrentRecordingPath() != null && !audioPlayer.play(homeworkManager.getCurrentRecordingPath())) {
            showToast("音频播放失败");
        }
    }

    private void playStandardAudio() {
        if (homeworkManager.getCurrentAnswerMediaPath() != null && !audioPlayer.play(homeworkManager.getCurrentAnswerMediaPath())) {
            showToast("音频播放失败");
        }
    }

    /**
     * Previous is disabled only at the first question of the first topic, and next only at the
     * last question of the last topic. For type 1 with status other than 2 or 3, the record or
     * rerecord container depends on whether a recording file exists. When the path is null, the
     * visibility set just above is kept. Statuses 2 and 3 show only the play button, and only when
     * there is a question.
     */
    public void updateButtons() {
        if (homeworkManager.isFirstTopic() && homeworkManager.isFirstQuestion()) {
            prevButton.setTextColor(getResources().getColor(R.color.gray_a));
            prevButton.setClickable(false);
        } else {
            prevButton.setTextColor(getResources().getColor(R.color.blue_c));
            prevButton.setClickable(true);
        }
        if (homeworkManager.isLastTopic() && homeworkManager.isLastQuestion()) {
            nextButton.setTextColor(getResources().getColor(R.color.gray_a));
            nextButton.setClickable(false);
        } else {
            nextButton.setTextColor(getResources().getColor(R.color.blue_c));
            nextButton.setClickable(true);
        }
        if (type == 1) {
            if (studentHomework.status != 2 && studentHomework.status != 3) {
                if (homework.enableAutoEvaluation) {
                    startHwContainer.setVisibility(View.VISIBLE);
                    clickReadRecordContainer.setVisibility(View.GONE);
                } else {
                    startHwContainer.setVisibility(View.GONE);
                    clickReadRecordContainer.setVisibility(View.VISIBLE);
                }
                clickReadPlayButton.setVisibility(View.GONE);
                if (homeworkManager.getCurrentQuestion() == null) {
                    clickReadRecordContainer.setVisibility(View.GONE);
                    rerecordContainer.setVisibility(View.GONE);
                } else {
                    String recordPath = homeworkManager.getCurrentRecordingPath();
                    if (recordPath != null) {
                        File recordFile = new File(recordPath);
                        if (recordFile == null || !recordFile.exists()) {
                            clickReadRecordContainer.setVisibility(View.VISIBLE);
                            rerecordContainer.setVisibility(View.GONE);
                        } else {
                            clickReadRecordContainer.setVisibility(View.GONE);
                            rerecordContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                if (homeworkManager.getCurrentQuestion() == null) {
                    clickReadRecordContainer.setVisibility(View.GONE);
                    clickReadPlayButton.setVisibility(View.GONE);
                } else {
                    clickReadRecordContainer.setVisibility(View.GONE);
                    clickReadPlayButton.setVisibility(View.VISIBLE);
                }
            }
        } else if (type == 2) {
            clickReadPlayButton.setVisibility(View.VISIBLE);
            clickReadRecordContainer.setVisibility(View.GONE);
            startHwContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Ends auto-read at the last question of the last topic. Otherwise checkFinishTask runs one
     * second later. Nothing happens once onStop has set stopped.
     */
    final void checkAndHideMask() {
        if (stopped)
            return;
        if (homeworkManager.isLastTopic() && homeworkManager.isLastQuestion()) {
            playing = false;
            maskView.setVisibility(View.GONE);
            clickReadPlayButton.setSelected(false);
            clickReadFragment.setReady(true);
            updateButtons();
        } else {
            handler.postDelayed(checkFinishTask, 1000);
        }
    }

    /**
     * Auto-read goes on with the current question: its audio is read, or, without audio, the
     * next step is scheduled at once.
     */
    final void readOn() {
        Question question = homeworkManager.getCurrentQuestion();
        // Questions without audio go straight to checkAndHideMask, so the chain still waits one
        // second or ends at the list's end.
        if (question == null || question.audioUrl == null) {
            checkAndHideMask();
        } else {
            playCurrentAudio();
        }
    }

    final void openContent() {
        // Audio is stopped before leaving so it does not play on under the content screen.
        audioPlayer.stopPlayback();
        currentTopic = homeworkManager.getCurrentTopic();
        topics = homework.topics;
        if (currentTopic.questions != null && currentTopic.questions.size() > 0) {
            // selectedIndex holds the question index inside the current topic. It is null when the
            // topic has no questions.
            selectedIndex = homeworkManager.getQuestionIndex();
        } else {
            selectedIndex = null;
        }
        // The global index is passed on so the content screen opens at the same question. Type 2
        // has no student homework to send.
        if (type == 2)
            HwContentActivity.start(this, homework, homeworkManager.getGlobalQuestionIndex());
        else
            HwContentActivity.start(this, studentHomework, homework, homeworkManager.getGlobalQuestionIndex());
    }
}
