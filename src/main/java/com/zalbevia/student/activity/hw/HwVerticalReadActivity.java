/*
 * Shows a homework's topics in a paging view with previous, next, play and start-homework
 * controls, and plays the current question's audio when the topic changes. In auto-play mode a
 * mask covers the screen. Each stopped playback schedules hideMaskRunnable after 1000 ms until the
 * last question of the last topic, where auto-play ends. onCreate captures the topic list and
 * type, and startHomework saves the position before opening HwContentActivity. On the next
 * onResume the list and type are put back and the manager seeks back to that position once.
 */
package com.zalbevia.student.activity.hw;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.adapter3.VerticalReadPagerAdapter;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.response.vo.Homework;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.Topic;
import com.zalbevia.view.CompatibleViewPager;
import com.zalbevia.view.JazzViewPager.JazzyViewPager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class HwVerticalReadActivity extends HwBaseActivity {

    CompatibleViewPager topicViewPager;
    VerticalReadPagerAdapter pagerAdapter;
    private RelativeLayout bottomBar;

    ImageView playButton;
    private TextView prevButton;
    private TextView nextButton;

    private View startHwContainer;

    /**
     * Copied from type in captureStartState. onResume writes it back, so any change made to type
     * while away is undone.
     */
    private Integer initialType;
    private List<Topic> topics;
    private Topic currentTopic;
    /**
     * Set by startHomework and used once by the next onResume, which prefers savedIndex over
     * currentTopic and then clears both.
     */
    private Integer savedIndex;

    /**
     * 自动播放时显示的遮罩层
     */
    View maskView;

    int tempMillis;


    /**
     * 自动播放时用于延时执行任务的 Handler
     */
    Handler handler;

    /**
     * 自动播放时延时执行的任务
     */
    Runnable hideMaskRunnable;
    /**
     * While true, topic changes do not play audio, and each PlaybackStoppedEvent schedules
     * hideMaskRunnable. onPause, onStop and the end of the homework reset it to false.
     */
    boolean autoPlaying;

    public static void launch(Context context, Homework homework) {

        context.startActivity(createHomeworkIntent(context, HwVerticalReadActivity.class, homework));

    }

    /**
     * 切换题目的通知
     *
     * @param event {@link com.zalbevia.student.event.ResponseHolders.TopicChangedEvent}
     */
    @Subscribe
    public void onEventMainThread(ResponseHolders.TopicChangedEvent event) {
        // Title and buttons are refreshed first, and audio is played only outside auto-play.
        refreshPage();
        if (!autoPlaying) {
            showSaveProgress();
        }
    }

    @Subscribe
    public void onEventMainThread(ResponseHolders.AudioPlayEvent event) {
        // Unlike a topic change, this plays the current question's audio whether or not auto-play
        // is on.
        showSaveProgress();
    }

    /**
     * 开始播放的通知
     *
     * @param event {@link com.zalbevia.student.event.ResponseHolders.MediaPlayEvent}
     */
    @Subscribe
    public void onEventMainThread(ResponseHolders.MediaPlayEvent event) {
        pagerAdapter.highlightQuestion(true);
    }

    /**
     * 播放结束的通知
     *
     * @param event {@link com.zalbevia.student.event.ResponseHolders.PlaybackStoppedEvent}
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResponseHolders.PlaybackStoppedEvent event) {
        if (autoPlaying) {
            hideMaskDelayed(1000);
        }
        pagerAdapter.highlightQuestion(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hwverticalread);
        captureStartState();
        initViews();
        refreshPage();

        // Runs VerticalReadStepRunnable 100 ms after creation, once views and the pager adapter
        // exist.
        new Handler().postDelayed(new VerticalReadStepRunnable(this), 100);

    }

    @Override
    protected void onResume() {

        super.onResume();
        if (initialType != null) {
            type = initialType;
        }

        if (topics != null) {
            // This cast only succeeds if homework.topics was an ArrayList when it was captured in
            // captureStartState.
            homeworkManager.getHomework().topics = (ArrayList<Topic>) topics;
            if (savedIndex != null) {
                homeworkManager.seekToGlobalIndex(savedIndex);
            } else if (currentTopic != null) {
                homeworkManager.seekToTopic(currentTopic, true);
            }
            // Clearing both means a later resume without a new startHomework does not seek again.
            // topics is never cleared, so refreshPage still runs on every resume.
            savedIndex = null;
            currentTopic = null;

            refreshPage();
        }

        // Both the pager and the field must hold an adapter before the pages are redrawn.
        if (topicViewPager.getAdapter() != null
                && pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        audioPlayer.stopPlayback();

        // Leaving the screen ends auto-play and resets the play button, mask and buttons to the
        // normal state.
        if (autoPlaying) {
            autoPlaying = false;
            playButton.setSelected(false);
            maskView.setVisibility(View.GONE);
            updateButtons();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        autoPlaying = false;
        // Drops a pending hideMaskRunnable so it cannot run after the activity stops.
        handler.removeCallbacks(hideMaskRunnable);

    }

    /**
     * Saves the starting state that onResume restores later.
     */
    private void captureStartState() {
        this.topics = homework.topics;
        this.initialType = this.type;
        this.handler = new Handler();
        this.hideMaskRunnable = new VerticalReadNextPageRunnable(this);
        this.autoPlaying = false;
    }

    private void initViews() {

        // 遮罩层
        maskView = findViewById(R.id.verticalread_mask);

        // 右上角按钮
        setupBottomButton();

        // 题目列表
        setupViewPager();

        // 下方按钮
        setupButtons();

    }

    private void setupBottomButton() {
        // type is an Integer, and intValue throws NullPointerException if it is null. Type 2 shows
        // a gotoMode button only when gotoMode is set.
        if (type.intValue() == 2) {

            if (gotoMode != null) {
                showHeaderRightTextButton().setBackgroundResource(R.drawable.shape_fiveradius_blue);
                showHeaderRightTextButton().setText(gotoMode.name);
                showHeaderRightTextButton().setTextColor(getResources().getColor(R.color.white));
                showHeaderRightTextButton().setOnClickListener(new VerticalReadModeClickListener(this));
            }

        }

        // 查看测评
        else if (studentHomework.status == 3 || studentHomework.status == 2) {
            showHeaderRightTextButton().setBackgroundResource(R.drawable.shape_fiveradius_blue);
            showHeaderRightTextButton().setText("查看测评");
            showHeaderRightTextButton().setTextColor(getResources().getColor(R.color.white));
            showHeaderRightTextButton().setOnClickListener(new VerticalReadNextClickListener(this));
        }

        showHeaderLeftButton();

    }

    private void setupViewPager() {

        // ViewPager
        topicViewPager = (CompatibleViewPager) findViewById(R.id.verticalread_topicviewpager);
        topicViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomIn);
        topicViewPager.setPageMargin(0);

        pagerAdapter = new VerticalReadPagerAdapter(this, topicViewPager);
        topicViewPager.setAdapter(pagerAdapter);
        topicViewPager.setOnPageChangeListener(new VerticalReadPageListener(this));

    }

    private void setupButtons() {

        // 播放
        playButton = (ImageView) findViewById(R.id.verticalread_playbtn);
        playButton.setOnClickListener(new VerticalReadPlayClickListener(this));

        // 上一步按钮
        prevButton = (TextView) findViewById(R.id.verticalread_prevbtn);
        prevButton.setOnClickListener(new VerticalReadPreviousClickListener(this));

        // 下一步按钮
        nextButton = (TextView) findViewById(R.id.verticalread_nextbtn);
        nextButton.setOnClickListener(new VerticalReadNextButtonClickListener(this));

        // 底部栏
        bottomBar = (RelativeLayout) findViewById(R.id.verticalread_bottom);

        // 开始作业按钮
        startHwContainer = findViewById(R.id.verticalread_starthw_container);
        startHwContainer.setOnClickListener(new VerticalReadNextClickListener(this));

    }

    /**
     * 刷新页面显示
     */
    final void refreshPage() {

        // 非自动播放且题目多于一个时，短暂禁用滑页
        if (!autoPlaying && homeworkManager.getCurrentTopic().questions.size() > 1) {
            // 禁用滑页
            topicViewPager.setPagingEnabled(false);
            new Handler().postDelayed(new VerticalReadEnablePagingRunnable(this), 100);
        }

        updateTitle();
        updateButtons();

    }

    private void updateTitle() {
        // The index is 0-based, so the first of five topics reads "1/5".
        setHeaderTitle((homeworkManager.getCurrentTopicIndex() + 1) + "/" + homeworkManager.getHomework().topics.size());
    }

    private void updateButtons() {
        // Previous is disabled only at the first question of the first topic, and next only at the
        // last question of the last topic. Anywhere else both stay clickable.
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

        // Type 1 with status 1 shows the start-homework container in place of the play button. Any
        // other type leaves both visibilities as they were.
        if (type.intValue() == 1) {

            if (studentHomework.status == 1) {
                playButton.setVisibility(View.GONE);
                startHwContainer.setVisibility(View.VISIBLE);
            } else {
                playButton.setVisibility(View.VISIBLE);
                startHwContainer.setVisibility(View.GONE);
            }

        } else if (type.intValue() == 2) {
            playButton.setVisibility(View.VISIBLE);
            startHwContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 播放当前题目的语音
     */
    public void showSaveProgress() {

        // Delegates directly to playQuestionAudio.
        playQuestionAudio();

    }

    final void playQuestionAudio() {
        Question question = homeworkManager.getCurrentQuestion();
        // 播放题目语音
        if (question != null && question.audioUrl != null
                && !audioPlayer.playSegment(homeworkManager
                .toLocalPath(question.audioUrl), question
                .timeline)) {
            showToast("音频播放失败");
        }
    }

    /**
     * At the last question of the last topic, auto-play ends at once. Otherwise hideMaskRunnable
     * runs after delay ms, which is 1000 from the playback-stopped handler.
     */
    final void hideMaskDelayed(int delay) {
        if (homeworkManager.isLastQuestion()
                && homeworkManager.isLastTopic()) {
            // 停止自动播放
            autoPlaying = false;
            playButton.setSelected(false);
            maskView.setVisibility(View.GONE);
        } else {
            handler.postDelayed(hideMaskRunnable, delay);
        }
    }

    /**
     * 开始作业
     */
    final void startHomework() {
        // 停止播放
        audioPlayer.stopPlayback();
        // Remembers where the student was so onResume can return here. A topic with questions
        // saves the global index, and an empty or null list falls back to seeking the topic.
        currentTopic = homeworkManager.getCurrentTopic();
        if (currentTopic.questions != null && currentTopic.questions.size() > 0) {
            savedIndex = homeworkManager.getGlobalQuestionIndex();
        } else {
            savedIndex = null;
        }

        // Type 2 opens HwContentActivity without studentHomework. Every other type passes both
        // objects.
        if (type.intValue() == 2) {
            HwContentActivity.start(this, homework, homeworkManager.getGlobalQuestionIndex());
        }

        else {
            HwContentActivity.start(this, studentHomework, homework, homeworkManager.getGlobalQuestionIndex());
        }
    }

}
