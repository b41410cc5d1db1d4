/*
 * Shows every question of the homework in a paged view and plays question audio, with an autoplay
 * mode that moves on after each clip. The adapter receives all questions from the homework
 * manager. MediaPlayEvent highlights the current question, and PlaybackStoppedEvent removes the
 * highlight and, while autoPlay is set, calls scheduleAutoPlay with 500 ms. scheduleAutoPlay
 * either ends autoplay at the last question or posts autoPlayTask on handler. onPause, onStop and
 * stopAutoPlay clear autoPlay, and onStop and stopAutoPlay also drop the pending task.
 */
package com.zalbevia.student.activity.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.hw.HwBaseActivity;
import com.zalbevia.student.adapter.book.HorizontalReadAdapter;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.response.vo.Homework;
import com.zalbevia.view.JazzViewPager.JazzyViewPager;

import org.greenrobot.eventbus.Subscribe;

public class HorizontalReadActivity extends HwBaseActivity  {


    public static void start(Context context,Homework homework) {
        Intent intent = createHomeworkIntent(context,HorizontalReadActivity.class,homework);
        context.startActivity ( intent );
    }

    @Subscribe
    public void onEventMainThread(ResponseHolders.ContentRefreshEvent event) {
        hideShareView();
    }

    @Subscribe
    public void onEventMainThread(ResponseHolders.MediaPlayEvent event) {
        Log.d("Horizontal","is start");
        adapter.highlightItem(homeworkManager.getCurrentQuestion());
    }

    @Subscribe
    public void onEventMainThread(ResponseHolders.PlaybackStoppedEvent event) {
        // The highlight is removed before the next step is scheduled, so the finished question
        // does not stay highlighted.
        adapter.unhighlightItem(homeworkManager.getCurrentQuestion());
        if(autoPlay) {
            Log.d("Horizontalxx","is stop but auto");
            scheduleAutoPlay(500);
        }
    }

    Handler handler;
    /**
     * volatile, so a write made on one thread is visible to others. It is cleared in onPause,
     * onStop and stopAutoPlay, and by scheduleAutoPlay at the last question.
     */
    volatile boolean autoPlay;
    Runnable autoPlayTask;

    JazzyViewPager viewPager;
    HorizontalReadAdapter adapter;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_horizontalread);
        handler = new Handler();
        autoPlayTask = new HorizontalReadAutoPlayRunnable(this);
        initViews();
        // A separate handler starts HorizontalReadPlayRunnable 500 ms after creation; removing
        // callbacks from handler does not affect it.
        Handler h = new Handler();
        h.postDelayed(new HorizontalReadPlayRunnable(this),500);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebinds all pages on every resume.
        refreshAdapter();
    }

    @Override
    public void onPause() {
        super.onPause();

        audioPlayer.stopPlayback();

        // The autoplay button and touch mask are reset only if autoplay was on; autoPlay is
        // cleared either way.
        if(autoPlay) {
            autoplayImg.setSelected(false);
            touchMaskView.setVisibility(View.GONE);
        }

        autoPlay = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        autoPlay = false;
        handler.removeCallbacks(autoPlayTask);
    }

    @Override
    public void onBackPressed() {
        // Autoplay is stopped and its pending step removed before the default back handling runs.
        stopAutoPlay();
        super.onBackPressed();
    }

    private void initViews() {
        touchMaskView = findViewById(R.id.maskview);

        initHeaderViews();
        initViewPager();
        initShareViews();
    }

    @Override
    protected void initHeaderViews() {
        super.initHeaderViews();
        previewBack.setOnClickListener(new HorizontalReadCloseListener(this));
        previewShare.setOnClickListener(new HorizontalReadResumeListener(this));

        if(gotoMode != null) {
            doHwContainer.setVisibility(View.VISIBLE);
            doHwText.setText(gotoMode.name);
            doHwContainer.setOnClickListener(new HorizontalReadHwContentListener(this));
        }else {
            doHwContainer.setVisibility(View.GONE);
        }
        autoplayImg.setOnClickListener(new HorizontalReadAutoPlayToggleListener(this));
    }

    private void initViewPager() {
        viewPager = (JazzyViewPager) findViewById(R.id.horizontalread_viewpager);
        // The adapter holds the manager's full question list, so pages follow that list's order.
        adapter = new HorizontalReadAdapter(this, homeworkManager.getAllQuestions());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new HorizontalReadPageChangeListener(this));
    }

    @Override
    public void initShareViews() {
        shareContainer = findViewById(R.id.horizontalread_share_container);
        shareLinner = findViewById(R.id.horizontalread_share);
        shareBlank = findViewById(R.id.horizontalread_share_blank);

        shareTimelineContainer = findViewById(R.id.horizontalread_sharetimeline_container);
        shareFriendsContainer = findViewById(R.id.horizontalread_sharefriends_container);

        shareBlank.setOnClickListener(new HorizontalReadStopListener(this));
        shareTimelineContainer.setOnClickListener(new HorizontalReadShareTimelineClickListener(this));
        shareFriendsContainer.setOnClickListener(new HorizontalReadShareWeChatClickListener(this));
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Plays the current question's audio when the question and its URL exist, and shows a toast
     * when play returns false. With no question or no URL it does nothing.
     */
    final void checkAudioAvailable() {
        if(homeworkManager.getCurrentQuestion() != null && homeworkManager.getCurrentQuestion().audioUrl != null) {
            if(!audioPlayer.play(homeworkManager.getCurrentQuestionAudioPath())) {
                showToast("音频播放失败");
            }
        }
    }


    @Override
    public void showShareView() {
        // Slides the share panel in over 300 ms; HorizontalReadSlideInListener receives the
        // animation callbacks.
        YoYo.with(Techniques.SlideInRight)
                .withListener(new HorizontalReadSlideInListener(this))
                .duration(300L)
                .playOn(shareLinner);
    }

    @Override
    public void hideShareView() {
        // Fades the whole share container out over 300 ms, rather than just the panel.
        YoYo.with(Techniques.FadeOut)
                .withListener(new HorizontalReadSlideAnimatorListener(this))
                .duration(300L)
                .playOn(shareContainer);
    }

    /**
     * Stops autoplay after the last question; otherwise posts the next step after delayMillis,
     * e.g. 500 ms after a clip ends.
     */
    void scheduleAutoPlay(int delayMillis) {
        if (homeworkManager.isLastTopic() && homeworkManager.isLastQuestion()) {
            autoPlay = false;
            autoplayImg.setSelected(false);
            touchMaskView.setVisibility(View.GONE);
        } else {
            handler.postDelayed(autoPlayTask, (long) delayMillis);
        }
    }

    /**
     * Unlike the final branch of scheduleAutoPlay, this leaves the button and the touch mask
     * unchanged.
     */
    final void stopAutoPlay() {
        autoPlay = false;
        handler.removeCallbacks(autoPlayTask);
    }
}
