/*
 * Shows a click-to-read page whose questions can be tapped to hear their audio or a recorded
 * answer, with an autoplay mode that steps through questions under a mask view. A tap arrives as a
 * QuestionHolder event, which seeks the inherited homework manager to that question and calls
 * playCurrentAudio. playCurrentAudio chooses between the question's audio segment, a local
 * recording and a remote answer, based on type and the student homework status. While playing is
 * set, a PlaybackStoppedEvent calls tryHideMask, which ends autoplay at the last question or posts
 * checkFinishTask after a delay. onPause clears playing, and onStop sets stopped and removes any
 * pending step.
 */
package com.zalbevia.student.activity.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.zalbevia.student.R;
import com.zalbevia.student.activity.hw.HwBaseActivity;
import com.zalbevia.student.activity.hw.HwClickReadActivity;
import com.zalbevia.student.activity.hw.HwContentActivity;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.fragment.ClickReadFragment;
import com.zalbevia.student.response.vo.Homework;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.Topic;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClickReadActivity extends HwBaseActivity {


    public static void start(Context context,Homework homework) {
        Intent intent = createHomeworkIntent(context,ClickReadActivity.class,  homework);
        context.startActivity(intent);
    }

    @Subscribe
    public void onEventMainThread(ResponseHolders.ContentRefreshEvent event) {
        hideShareView();
    }

    /**
     * Selecting a question makes it the current one before playing, because playCurrentAudio
     * reads the manager's current question.
     */
    @Subscribe
    public void onEventMainThread(ResponseHolders.QuestionHolder holder) {
        Question question = holder.getValue();
        homeworkManager.seekToQuestion(question);

        playCurrentAudio();
        // The fragment highlight is refreshed after playback has started for the newly selected
        // question.
        clickReadFragment.updateSelection(true);
    }

    @Subscribe
    public void onEventMainThread(ResponseHolders.MediaPlayEvent event) {
        // A media-start event refreshes the selection only while playing is set, so the highlight
        // follows each question that autoplay reaches.
        if(playing) {
            clickReadFragment.updateSelection(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResponseHolders.PlaybackStoppedEvent event) {
        // Only while playing is set does a finished clip lead to the next autoplay step; otherwise
        // the stop is ignored.
        if (playing) {

            tryHideMask();
        }
    }

    /**
     * Handler created in initHandler on the creating thread's looper; it runs checkFinishTask, and
     * onStop removes that task from it.
     */
    Handler handler;
    Runnable checkFinishTask;
    int pendingIndex;
    /**
     * True during autoplay. It gates the MediaPlay and PlaybackStopped handlers, and onPause or
     * reaching the last question clears it.
     */
    boolean playing;
    boolean extraFlag;
    /**
     * Set in onStop and cleared in onResume. While it is set, tryHideMask does nothing, so a stop
     * event arriving after onStop posts no further step.
     */
    boolean stopped;

    ClickReadFragment clickReadFragment;
    View maskView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_clickread);
        // initHandler runs before initViews, so the handler and checkFinishTask already exist when
        // listeners are attached. It also starts loading answers behind a loading indicator.
        initHandler();
        initViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the current question's background and selection on every resume. stopped is
        // cleared afterwards, so tryHideMask can act again.
        refreshUi();
        stopped = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio stops on every pause. If autoplay was running, its UI is reset exactly as
        // tryHideMask does at the last question, and the page is made ready again.
        audioPlayer.stopPlayback();

        if(playing) {
            playing = false;
            maskView.setVisibility(View.GONE);
            autoplayImg.setSelected(false);
            clickReadFragment.setPageReady(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing the pending checkFinishTask here means no step posted by tryHideMask runs after
        // the activity stops.
        stopEvaluator();
        stopped = true;
        handler.removeCallbacks(checkFinishTask);
    }

    private void initHandler() {
        handler = new Handler();
        checkFinishTask = new ClickReadAutoAdvanceTask(this);
        // The cast selects the String overload of showLoading.
        showLoading((String) null);
        loadAnswers(homework);
    }

    private void initViews() {
        initFragment();
        initButtons();
        initShareViews();
    }

    private void initFragment() {
        // The fragment is declared in the layout, so setContentView must run before this lookup.
        clickReadFragment = (ClickReadFragment) this.getFragmentManager().findFragmentById(R.id.clickread_frag_click);
        clickReadFragment.setPageListener(new ClickReadPageChangeListener(this));
        clickReadFragment.setMode(type);
    }

    private void initButtons() {
        super.initHeaderViews();
        previewBack.setOnClickListener(new ClickReadCloseListener(this));

        // Type 2 shows the button, labelled with gotoMode's name, only when gotoMode is set. Any
        // other type shows a fixed label for status 2 or 3 and hides the button for every other
        // status.
        if(type == 2) {
            if(gotoMode != null) {
                doHwContainer.setVisibility(View.VISIBLE);
                doHwText.setText(gotoMode.name);
                doHwContainer.setOnClickListener(new ClickReadRestartListener(this));
            }
        } else {
            if(studentHomework.status == 3 || studentHomework.status == 2) {
                doHwContainer.setVisibility(View.VISIBLE);
                doHwText.setText("查看测评");
                doHwContainer.setOnClickListener(new ClickReadNextListener(this));
            } else {
                doHwContainer.setVisibility(View.GONE);
            }
        }

        previewShare.setOnClickListener(new ClickReadMenuListener(this));
        autoplayImg.setOnClickListener(new ClickReadToggleListener(this));
        // maskView is looked up here and later hidden by onPause and tryHideMask.
        maskView = findViewById(R.id.clickread_mask);
    }

    final void refreshUi() {

        this.updateBackground();
        clickReadFragment.updateSelection(true);
    }


    /**
     * Only type 1 changes the background. Status 2 or 3 always uses the finished drawable.
     * Otherwise the finished drawable is used only when a recording path exists and its file is on
     * disk; for example, a path whose file was deleted falls back to the plain zoom drawable.
     */
    private void updateBackground() {
        if (type == 1) {

            if(studentHomework.status == 3 || studentHomework.status == 2 ) {
                if (homeworkManager.getCurrentQuestion() != null) {
                    clickReadFragment.setQuestionBackground(homeworkManager.getCurrentQuestion(), R.drawable.bg_clickread_zoom_finish);
                }
            } else {
                if (homeworkManager.getCurrentRecordingPath() == null) {
                    if (homeworkManager.getCurrentQuestion() != null) {
                        clickReadFragment.setQuestionBackground(homeworkManager.getCurrentQuestion(), R.drawable.bg_clickread_zoom);
                    }
                } else {
                    File audioFile = new File(homeworkManager.getCurrentRecordingPath());
                    if(audioFile != null && audioFile.exists()){
                        clickReadFragment.setQuestionBackground(homeworkManager.getCurrentQuestion(), R.drawable.bg_clickread_zoom_finish);
                    } else {
                        clickReadFragment.setQuestionBackground(homeworkManager.getCurrentQuestion(), R.drawable.bg_clickread_zoom);
                    }
                }
            }
        }
    }

    /**
     * Type 2 always plays the question audio. For other types, status 1 plays the local recording
     * when its path is non-empty and the file exists, and falls back to the question audio
     * otherwise; any other status plays the remote answer media.
     */
    final void playCurrentAudio() {
        if(type == 2) {
            playQuestionAudio();
        } else {
            if (studentHomework.status == 1) {
                String path = homeworkManager.getCurrentRecordingPath();
                if (path == null || path.length() <= 0) {
                    playQuestionAudio();
                } else {
                    File audioFile = new File(path);
                    if (audioFile == null || !audioFile.exists()) {
                        playQuestionAudio();
                    } else {
                        playLocalRecording();
                    }
                }
            } else {
                playRemoteRecording();
            }
        }
    }

    /**
     * With no current question or no audio URL, the player is stopped instead. Otherwise it plays
     * the question's timeline segment from the locally mapped path and shows a toast when
     * playSegment returns false.
     */
    private void playQuestionAudio() {
        Question currentQuestion = homeworkManager.getCurrentQuestion();
        if(currentQuestion == null || currentQuestion.audioUrl == null) {
            audioPlayer.stopPlayback();
        } else {
            if(!audioPlayer.playSegment(homeworkManager.toLocalPath(currentQuestion.audioUrl),currentQuestion.timeline)) {
                showToast("音频播放失败");
            }
        }
    }


    private void playLocalRecording() {
        // Returns silently when there is no recording path; a false result from play shows a
        // toast.
        if (homeworkManager.getCurrentRecordingPath() == null)  return;
        if (!audioPlayer.play(homeworkManager.getCurrentRecordingPath())) {
            showToast("音频播放失败");
        }
    }

    private void playRemoteRecording() {
        // Returns silently when there is no answer media path; a false result from play shows a
        // toast.
        if(homeworkManager.getCurrentAnswerMediaPath() == null) return;
        if (!audioPlayer.play(homeworkManager.getCurrentAnswerMediaPath())) {
            showToast("音频播放失败");
        }
    }

    /**
     * Ends autoplay once the last question of the last topic has played; otherwise the next step
     * runs in 1000 ms. Does nothing after onStop.
     */
    final void tryHideMask() {
        if(!stopped) {
            if (homeworkManager.isLastTopic() && homeworkManager.isLastQuestion()) {
                playing = false;
                maskView.setVisibility(View.GONE);
                autoplayImg.setSelected(false);
                clickReadFragment.setPageReady(true);
            } else {
                // go on with the next question
                handler.postDelayed(checkFinishTask, (long) 1000);
            }
        }
    }

    /**
     * Snapshot taken by openContent of the current topic, all topics and the selected global
     * question index. selectedIndex is null when the current topic has no questions.
     */
    public Topic currentTopic;
    public List<Topic> topics;
    public Integer selectedIndex;
    /**
     * Stops audio and records the position. It then opens HwContentActivity when auto evaluation
     * is enabled, or HwClickReadActivity otherwise; type 2 starts either screen without
     * studentHomework.
     */
    final void openContent() {
        audioPlayer.stopPlayback();
        currentTopic = homeworkManager.getCurrentTopic();
        topics = homework.topics;
        if(currentTopic.questions != null && currentTopic.questions.size() > 0) {
            selectedIndex = homeworkManager.getGlobalQuestionIndex();
        } else {
            selectedIndex = null;
        }

        if(homework.enableAutoEvaluation) {
            if(type == 2) {
                HwContentActivity.start(this, homework, homeworkManager.getGlobalQuestionIndex());
            }else {
                HwContentActivity.start(this, studentHomework, homework, homeworkManager.getGlobalQuestionIndex());
            }
        } else {
            if(type == 2) {
                HwClickReadActivity.start(this, homework);
            }else {
                HwClickReadActivity.start(this, studentHomework, homework);
            }

        }

    }
}
