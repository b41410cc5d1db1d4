/*
 * Shows a homework one topic per page in a pager, plays each question's audio segment and can
 * advance through them automatically. onCreate snapshots the topic list and type, builds the
 * header actions and the pager, and posts a page task after 100 ms. openQuestion records the
 * current topic and global question index before it starts the content screen, and onResume puts
 * the snapshot back and seeks to that position on return. During auto-play, each playback-stopped
 * event calls scheduleAutoAdvance, which either ends auto-play after the last question of the last
 * topic or posts the next-page task after one second.
 */
package com.zalbevia.student.activity.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.zalbevia.student.R;
import com.zalbevia.student.activity.hw.HwBaseActivity;
import com.zalbevia.student.activity.hw.HwContentActivity;
import com.zalbevia.student.adapter2.TopicPagerAdapter;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.response.vo.Homework;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.StudentHomework;
import com.zalbevia.student.response.vo.Topic;
import com.zalbevia.view.CompatibleViewPager;
import com.zalbevia.view.JazzViewPager.JazzyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerticalReadActivity extends HwBaseActivity {
    CompatibleViewPager topicPager;
    TopicPagerAdapter pagerAdapter;
    View maskView;
    Handler hideHandler;
    Runnable hideRunnable;
    /**
     * True while auto-play runs; it skips the paging lock and the audio replay on topic change,
     * and makes a finished segment schedule the next page.
     */
    boolean audioPlaying;
    int questionIndex;
    int topicIndex;
    /**
     * topics and mode are snapshots taken in captureStartState and written back on every onResume.
     */
    private List<Topic> topics;
    /**
     * currentTopic and pendingQuestionIndex are set by openQuestion and cleared in onResume once
     * the position is restored.
     */
    private Topic currentTopic;
    private Integer mode;
    private Integer pendingQuestionIndex;

    public static void startHomework(Context startingActivity, Homework homework) {
        startingActivity.startActivity(createHomeworkIntent(startingActivity,VerticalReadActivity.class,homework));
    }

    public static void startStudentHomework(Context startingActivity, StudentHomework studentHomework, Homework homework) {
        startingActivity.startActivity(createStudentHomeworkIntent(startingActivity,VerticalReadActivity.class,studentHomework,homework));
    }

    public static void startAtQuestion(Context startingActivity, StudentHomework studentHomework, Homework homework, int startingQuestionIndex) {
        Intent intent = createStudentHomeworkIntent(startingActivity,VerticalReadActivity.class,studentHomework,homework);
        // The index is read back in captureStartState with a default of 0 when absent.
        intent.putExtra("INTENT_QUESTION_INDEX", startingQuestionIndex);
        startingActivity.startActivity(intent);
    }

    @Subscribe
    public void onEventMainThread(ResponseHolders.ContentRefreshEvent event) { this.hideShareView(); }

    @Subscribe
    public void onEventMainThread(ResponseHolders.TopicChangedEvent event) {
        this.refreshPaging();
        // A topic change replays audio only when auto-play is off.
        if(!audioPlaying){ this.showSaveProgress(); }
    }

    /**
     * An audio-play event plays the current question's segment through showSaveProgress.
     */
    @Subscribe
    public void onEventMainThread(ResponseHolders.AudioPlayEvent event) { this.showSaveProgress(); }

    @Subscribe
    public void onEventMainThread(ResponseHolders.MediaPlayEvent event) { pagerAdapter.refreshCurrentPage(true); }

    // On the main thread: a timed segment ends on the player's timer thread.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResponseHolders.PlaybackStoppedEvent event) {
        if (audioPlaying) { this.scheduleAutoAdvance(1000); }
        // The page is redrawn with false after playback stops, and with true when media starts.
        pagerAdapter.refreshCurrentPage(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verticalread);
        // captureStartState runs first because it creates hideHandler and hideRunnable, which
        // onStop uses, and snapshots the topics and type.
        captureStartState();
        initViews();
        // refreshPaging comes after initViews because it uses topicPager.
        refreshPaging();
        new Handler().postDelayed(new VerticalReadPageRunnable(this), 100L);
    }

    // Restores the homework state saved before opening a question
    @Override
    protected void onResume() {
        super.onResume();
        if(mode!=null){
            // type is restored to the value captured at creation.
            type = mode;
        }
        if(topics != null){
            // The cast works only if homework.topics was an ArrayList when it was saved in
            // captureStartState.
            this.homeworkManager.getHomework().topics = (ArrayList<Topic>) topics;
            if(this.pendingQuestionIndex != null){
                // A saved global index takes precedence over a saved topic; with neither, the
                // manager keeps its position.
                this.homeworkManager.seekToGlobalIndex(this.pendingQuestionIndex);
            }else if(this.currentTopic!=null){
                this.homeworkManager.seekToTopic(this.currentTopic,true);
            }
            // Both are cleared so that a later resume without openQuestion does not seek again,
            // while the topic list itself is restored on every resume.
            this.pendingQuestionIndex = null;
            this.currentTopic = null;
            this.refreshPaging();
        }

        // The adapter is told its data changed, so the pages reflect the restored state.
        if(topicPager.getAdapter() != null){
            if(pagerAdapter != null){
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio always stops on pause; if auto-play was on, it is turned off and its button and
        // mask are reset.
        audioPlayer.stopPlayback();
        if(audioPlaying){
            this.audioPlaying = false;
            this.autoplayImg.setSelected(false);
            this.maskView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.audioPlaying = false;
        // The pending auto-advance is removed, so no page turns after the screen stops.
        this.hideHandler.removeCallbacks(this.hideRunnable);
    }

    private void captureStartState() {
        this.questionIndex = this.getIntent().getIntExtra("INTENT_QUESTION_INDEX",0);
        // The topic list reference is kept so onResume can put it back on the homework after the
        // content screen.
        this.topics = this.homework.topics;
        this.mode = this.type;
        this.hideHandler = new Handler();
        this.hideRunnable = new VerticalReadNextPageRunnable(this);
        audioPlaying = false;
    }

    private void initViews() {
        this.maskView = findViewById(R.id.verticalread_mask);
        this.initClickListeners();
        this.initPager();
        this.initShareViews();
    }

    private void initClickListeners(){
        super.initHeaderViews();
        previewBack.setOnClickListener(new VerticalReadCloseListener(this));
        // Type 2 shows the content button only when a goto mode exists. Otherwise, status 2 or 3
        // shows it with a fixed label and a resume action, and any other status leaves its
        // visibility unchanged with a hide action.
        if(this.type == 2){
            if(this.gotoMode != null){
                this.doHwContainer.setVisibility(View.VISIBLE);
                this.doHwText.setText(this.gotoMode.name);
                this.doHwContainer.setOnClickListener(new VerticalReadHwContentListener(this));
            }
        }else if(this.studentHomework.status == 3
                || this.studentHomework.status == 2){
            this.doHwContainer.setVisibility(View.VISIBLE);
            this.doHwText.setText("查看测评");
            this.doHwContainer.setOnClickListener(new VerticalReadResumeListener(this));
        }else{
            this.doHwContainer.setOnClickListener(new VerticalReadHideListener(this));
        }
        previewShare.setOnClickListener(new VerticalReadPauseListener(this));
        autoplayImg.setOnClickListener(new VerticalReadToggleListener(this));
    }

    private void initPager() {
        this.topicPager = (CompatibleViewPager) findViewById(R.id.verticalread_topicviewpager);
        this.topicPager.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomIn);
        this.topicPager.setPageMargin(0);
        this.pagerAdapter = new TopicPagerAdapter(this,this.topicPager);
        this.topicPager.setAdapter(this.pagerAdapter);
        this.topicPager.setOnPageChangeListener(new VerticalReadPageListener(this));
    }

    // Briefly disables paging while a topic with several questions is shown
    final void refreshPaging() {
        // Only topics with more than one question lock paging, and never during auto-play;
        // VerticalReadPagingRunnable runs 100 ms later.
        if (!this.audioPlaying && homeworkManager.getCurrentTopic().questions.size() > 1) {
            this.topicPager.setPagingEnabled(false);
            new Handler().postDelayed(new VerticalReadPagingRunnable(this), 100L);
        }
    }

    public void showSaveProgress() {
        this.playCurrentAudio();
    }

    /**
     * showSaveProgress delegates here, so both topic-change and audio-play events start the
     * current question's segment.
     */
    final void playCurrentAudio() {
        Question question = this.homeworkManager.getCurrentQuestion();
        // Questions without audio are skipped without any message; a toast appears only when
        // playSegment reports failure.
        if (question != null && question.audioUrl != null) {
            if (!this.audioPlayer.playSegment(this.homeworkManager.toLocalPath(question.audioUrl), question.timeline)) {
                this.showToast("音频播放失败");
            }
        }
    }

    void scheduleAutoAdvance(int delayMs) {
        // Auto-play ends after the last question of the last topic; otherwise hideRunnable is
        // posted after delayMs, which the playback-stopped handler sets to 1000.
        if (this.homeworkManager.isLastQuestion() && this.homeworkManager.isLastTopic()) {
            this.audioPlaying = false;
            this.autoplayImg.setSelected(false);
            this.maskView.setVisibility(View.GONE);
        } else {
            this.hideHandler.postDelayed(this.hideRunnable, delayMs);
        }
    }

    final void openQuestion() {
        this.audioPlayer.stopPlayback();
        // The topic and global index are stored before leaving so onResume can seek back; for a
        // topic with no questions, only the topic is stored.
        this.currentTopic = this.homeworkManager.getCurrentTopic();
        if(this.currentTopic.questions!=null && this.currentTopic.questions.size()>0){
            this.pendingQuestionIndex = homeworkManager.getGlobalQuestionIndex();
        }else{
            this.pendingQuestionIndex = null;
        }
        // Type 2 opens content with the homework alone; other types also pass the student
        // homework.
        if(this.type == 2){
            HwContentActivity.start(this,this.homework,this.homeworkManager.getGlobalQuestionIndex());
        }else{
            HwContentActivity.start(this,this.studentHomework,this.homework,this.homeworkManager.getGlobalQuestionIndex());
        }
    }

}
