/*
 * Shows a homework's questions as a scrolling text list with previous, next and auto-play
 * controls. onCreate drops empty topics, builds the list from homeworkManager's questions and
 * posts a delayed auto-next task. Event-bus events drive playback: an audio-play event seeks to
 * its question and plays it, and media-play and playback-stopped events start and stop the row
 * animation. A stop while playing calls waitForPlaybackEnd, which either ends auto-play on the
 * last question or posts the next step after a delay. Pausing turns auto-play off, and stopping
 * cancels both pending tasks.
 */
package com.zalbevia.student.activity.book;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.activity.hw.HwBaseActivity;
import com.zalbevia.student.adapter3.TextReadAdapter;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.response.vo.Homework;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.Topic;
import com.zalbevia.util.SpanUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class TextReadActivity extends HwBaseActivity {
    ListView listView;
    TextReadAdapter adapter;
    TextView prevButton;
    TextView nextButton;
    ImageView playButton;
    View maskView;
    /**
     * True while auto-play runs; onPause, waitForPlaybackEnd and the playback-stopped handler read
     * it.
     */
    boolean playing;

    private TextView shareButton;
    private Handler hideHandler;
    private Runnable hideRunnable;
    private Handler autoNextHandler;
    private Runnable autoNextRunnable;

    /**
     * Launches this screen with the homework packed into the intent by createHomeworkIntent.
     */
    public static void startHomework(Context startingActivity, Homework homework) {
        startingActivity.startActivity(createHomeworkIntent(startingActivity, TextReadActivity.class, homework));
    }

    @Subscribe
    public void onEventMainThread(ResponseHolders.ContentRefreshEvent event) { this.hideShareView(); }

    @Subscribe
    public void onEventMainThread(ResponseHolders.AudioPlayEvent event) {
        Question currentQuestion = (Question) event.getValue();
        // The played question becomes current before hasAudio runs, because hasAudio reads the
        // current question; its result is ignored here.
        this.homeworkManager.seekToQuestion(currentQuestion);
        this.hasAudio();
    }

    @Subscribe
    public void onEventMainThread(ResponseHolders.MediaPlayEvent event) { adapter.startPlayAnimation(); }

    @Subscribe
    public void onEventMainThread(ResponseHolders.PlaybackStoppedEvent event) {
        adapter.stopPlayAnimation();
        // A one-second pause separates the end of one clip from the next auto-play step.
        if (playing) { this.waitForPlaybackEnd(1000); }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textread);
        // These calls must run in this order: the handlers are created first, then the topics are
        // filtered, then the views are built, because the adapter reads
        // homeworkManager.getAllQuestions() after filtering.
        initHandlers();
        keepTopicsWithQuestions();
        initViews();
        // With no current question there is nothing to highlight or scroll to, so both steps are
        // skipped.
        if(homeworkManager.getCurrentQuestion() != null){
            adapter.setCurrentQuestion(homeworkManager.getCurrentQuestion());
            scrollToCurrent();
        }
        // The auto-next task is first posted 400 ms after creation; cancelCallbacks removes it if
        // the screen stops before then.
        this.scheduleAutoNext(400);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing ends auto-play and restores the controls, and audio is stopped whether or not
        // auto-play was on.
        if(playing){
            playing = false;
            playButton.setSelected(false);
            this.maskView.setVisibility(View.GONE);
            this.updateNavButtons();
        }
        audioPlayer.stopPlayback();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both delayed tasks are removed, so none of them runs after the screen stops.
        stopEvaluator();
        cancelCallbacks();
        audioPlayer.stopPlayback();
    }

    private void initHandlers() {
        hideHandler = new Handler();
        hideRunnable = new TextReadAutoPlayRunnable(this);
        autoNextHandler = new Handler();
        autoNextRunnable = new TextReadRefreshRunnable(this);
    }

    private void keepTopicsWithQuestions() {
        // Topics whose question list is null or empty are dropped: from A with 2 questions, B with
        // 0 and C with null, only A stays, and the manager is given the filtered homework.
        if(homework != null && homework.topics != null){
            ArrayList<Topic> topics = new ArrayList<Topic>();
            for(Topic tp : homework.topics){
                if(tp.questions != null && tp.questions.size() > 0){
                    topics.add(tp);
                }
            }
            homework.topics = topics;
            this.homeworkManager.setHomework(homework);
        }
    }

    private void initViews() {
        maskView = findViewById(R.id.maskview);
        initHeader();
        initListView();
        initNavButtons();
        this.initShareViews();
    }

    private void initHeader() {
        shareButton = (TextView) findViewById(R.id.header_share_btn);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(new TextReadStopListener(this));
        showHeaderLeftButton();
        // The header's right button appears only when a goto mode exists; it shows the mode's name
        // and opens the homework content.
        if(this.gotoMode!=null){
            showHeaderRightTextButton().setBackgroundResource(R.drawable.shape_fiveradius_blue);
            showHeaderRightTextButton().setText(this.gotoMode.name);
            showHeaderRightTextButton().setTextColor(this.getResources().getColor(R.color.white));
            showHeaderRightTextButton().setOnClickListener(new TextReadHwContentListener(this));
        }
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.listview);
        View footer = new View(this);
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,	SpanUtils.dpToPx(this, 16)));
        // A 16 dp footer that cannot be selected pads the bottom of the list.
        listView.addFooterView(footer, null, false);
        adapter = new TextReadAdapter(this, R.layout.item_textread, homeworkManager.getAllQuestions());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TextReadItemClickListener(this));
    }

    private void initNavButtons() {
        prevButton = (TextView) findViewById(R.id.textread_prevbtn);
        // The previous button starts grey on the first question and blue otherwise; unlike
        // updateNavButtons, this does not change clickability or touch the next button.
        if (homeworkManager.isFirstQuestion()) {
            prevButton.setTextColor(getResources().getColor(R.color.gray_a));
        } else {
            prevButton.setTextColor(getResources().getColor(R.color.blue_c));
        }
        prevButton.setOnClickListener(new TextReadPrevClickListener(this));

        nextButton = (TextView) findViewById(R.id.clickread_nextbtn);
        nextButton.setOnClickListener(new TextReadNextClickListener(this));

        playButton = (ImageView) findViewById(R.id.textread_playbtn);
        playButton.setOnClickListener(new TextReadToggleListener(this));
    }

    // Scrolls one row past the current question so it stays in view
    final void scrollToCurrent() {
        // Aims one row past the target in the direction of travel: with rows 10 to 20 visible the
        // middle is 15, so index 18 scrolls to 19 (capped at getCount), index 12 scrolls to 11
        // (not below 0), and index 15 stays.
        int index = this.adapter.positionOf(homeworkManager.getCurrentQuestion());
        int middle = (listView.getFirstVisiblePosition() + listView.getLastVisiblePosition()) / 2;
        if (index > middle) {
            index = Math.min(index + 1, adapter.getCount());
        } else if (index < middle) {
            index = Math.max(index - 1, 0);
        }
        listView.smoothScrollToPosition(index);
        this.adapter.setCurrentQuestion(homeworkManager.getCurrentQuestion());
    }

    final void updateNavButtons() {
        // Each button turns grey and unclickable at its end of the question list, and blue and
        // clickable otherwise.
        if(homeworkManager.isFirstQuestion()){
            prevButton.setTextColor(getResources().getColor(R.color.gray_a));
            prevButton.setClickable(false);
        }else{
            prevButton.setTextColor(getResources().getColor(R.color.blue_c));
            prevButton.setClickable(true);
        }
        if(homeworkManager.isLastQuestion()){
            nextButton.setTextColor(getResources().getColor(R.color.gray_a));
            nextButton.setClickable(false);
        }else{
            nextButton.setTextColor(getResources().getColor(R.color.blue_c));
            nextButton.setClickable(true);
        }
    }

    final void cancelCallbacks() {
        this.hideHandler.removeCallbacks(this.hideRunnable);
        this.autoNextHandler.removeCallbacks(this.autoNextRunnable);
    }

    final boolean hasAudio() {
        // The player is asked to play only when the question has an audio URL, and the result is
        // true only when that holds and play returns true.
        return this.homeworkManager.getCurrentQuestion().audioUrl != null
                && this.audioPlayer.play(this.homeworkManager.getCurrentQuestionAudioPath());
    }

    void scheduleAutoNext(int delay) {
        this.autoNextHandler.postDelayed(this.autoNextRunnable, delay);
    }

    // Stops auto play after the last question of the last topic, otherwise moves on after the delay
    void waitForPlaybackEnd(int delayMs) {
        this.adapter.stopPlayAnimation();
        // Auto-play ends only after the last question of the last topic; the list scrolls to that
        // question and the controls are reset.
        if (this.homeworkManager.isLastQuestion() && this.homeworkManager.isLastTopic()) {
            this.playing = false;
            this.playButton.setSelected(false);
            this.scrollToCurrent();
            this.updateNavButtons();
            this.maskView.setVisibility(View.GONE);
        } else {
            // Otherwise hideRunnable runs after delayMs; the playback-stopped handler passes 1000.
            this.hideHandler.postDelayed(this.hideRunnable, delayMs);
        }
    }
}
