/*
 * Plays the current topic's song either as audio, with a rotating cover and scrolling lyrics, or
 * as video in a VideoView for topic types 2 and 4, and keeps a seek bar and time label in step.
 * onCreate reads the media duration, collects the questions that have text as lyric lines, builds
 * the views and then calls startPlayback. startPlayback starts audio or video plus a 500 ms Timer
 * running SongProgressTimerTask with three handlers. Events drive play, pause, seek and position
 * updates, and orientation changes switch the video between full screen and a 16:9 box.
 * stopEvaluator cancels the timer, and stopMedia, called on back and on destroy, stops the
 * service, the audio player and the video.
 */
package com.zalbevia.student.activity.book;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.activity.BaseActivity;
import com.zalbevia.student.activity.hw.HwBaseActivity;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.manager.MediaManager;
import com.zalbevia.student.response.vo.EventVideo;
import com.zalbevia.student.response.vo.Homework;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.service.PlaybackService;
import com.zalbevia.util.DateFormatter;
import com.zalbevia.util.PrefsUtils;
import com.zalbevia.util.ScreenUtils;
import com.zalbevia.view.VideoView;
import com.zalbevia.view.lrcview.LrcLine;
import com.zalbevia.view.lrcview.LrcParser;
import com.zalbevia.view.lrcview.LrcView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.soulwolf.widget.ratiolayout.RatioDatumMode;
import net.soulwolf.widget.ratiolayout.widget.RatioRelativeLayout;

import org.greenrobot.eventbus.Subscribe;

public class SongActivity extends HwBaseActivity {

    private LrcView lrcView;
    private List<Question> lyricQuestions;

    public static void start(Context context,Homework homework) {
        Intent intent = createHomeworkIntent(context, SongActivity.class, homework);
        // The homework also travels as JSON under INTENT_HOMEWORK, alongside whatever
        // createHomeworkIntent puts in.
        intent.putExtra("INTENT_HOMEWORK", PrefsUtils.toJson ( homework ));
        context.startActivity( intent);
    }

    @Subscribe
    public void onEventMainThread(ResponseHolders.ContentRefreshEvent event) {
        hideShareView();
    }

    @Subscribe
    public void onEventMainThread(ResponseHolders.PlaybackStartedEvent event) {
        // A started event redraws the progress and calls startPlayback again, which rebuilds the
        // animator, restarts the timer and, for type 5 topics, calls playAudio from positionMs.
        playButton.setSelected(true);
        updateProgressUi();
        startPlayback();
    }

    @Subscribe
    public void onEventMainThread(ResponseHolders.PlaybackPausedEvent event) {
        // Pausing cancels the rotation, pauses the audio player and cancels the progress timer
        // through stopEvaluator.
        playButton.setSelected(false);
        rotateAnimator.cancel();
        coverImage.clearAnimation();
        audioPlayer.pause();
        stopEvaluator();
    }

    /**
     * A seek in the video moves the lyrics to its Long position; ignored unless the activity
     * state is RUN.
     */
    @Subscribe
    public void onEventMainThread(ResponseHolders.SeekEvent event) {
        if(state != BaseActivity.ActivityState.RUN) return;
        if(lrcView != null) {
            lrcView.seekTo( (Long) event.getValue() );
        }
    }

    @Subscribe
    public void onEventMainThread(ResponseHolders.PositionUpdateEvent event) {
        // Applies only in RUN state. A position past durationMs is pulled back to one second
        // before the end; for example, 200500 with a 200000 duration becomes 199000. If the video
        // is playing it is paused, the timer is restarted and the video is sought; otherwise
        // playback stops. Either way, the seek bar and time label show pos.
        if(state != BaseActivity.ActivityState.RUN) return;
        EventVideo video = (EventVideo) event.getValue();
        Log.d("GET UPDATE POSITION", "GET UPDATE POSITION");
        long pos = video.curPosition;
        if (pos > durationMs) pos = durationMs - 1000;
        if (video.isPlaying) {
            videoView.pause();
            startProgressTimer();
            videoView.seekTo(pos);
        } else {
            videoView.stopPlayback();
        }

        seekBar.setProgress((int) pos);
        curTimeView.setText(DateFormatter.formatTime((long) pos));
    }

    /**
     * Media length in milliseconds from MediaManager.getDuration; it is also the seek bar maximum
     * and the total time label.
     */
    int durationMs;
    /**
     * Start offset for audio playback and the seek bar position; updateProgressUi wraps it to 0
     * once it reaches durationMs.
     */
    int positionMs = 0;
    /**
     * startProgressTimer creates the timer and its task together, and stopEvaluator cancels and
     * nulls both.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Set by hasLyricQuestions and never reset; scrollLyrics does nothing until it is true.
     */
    private boolean hasLyrics;
    /**
     * The video container's portrait layout params, saved in initPlayer and restored when
     * returning to portrait.
     */
    private LinearLayout.LayoutParams defaultLayoutParams;


    private RelativeLayout rootLayout;
    private View headerView;
    private ImageButton backButton;
    private TextView hwButton;
    private ImageButton shareButton;

    private TextView titleText;

    private View playerContainer;
    private View audioContainer;
    ImageView playButton;
    ImageView coverImage;
    /**
     * Base angle used by both rotation animators.
     */
    float rotationStart = 0;

    ObjectAnimator rotateAnimator;

    private View progressContainer;
    SeekBar seekBar;
    TextView curTimeView;
    private TextView totalTimeView;

    private RatioRelativeLayout videoContainer;
    private VideoView videoView;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int orientation = getResources().getConfiguration().orientation;

        // Landscape hides the activity header and title, shows the video's own header, fills the
        // window and sizes the container to the screen's width-to-height ratio. Portrait undoes
        // each step and returns to the saved params at 16:9.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            videoView.setControlsVisible(false);
            videoView.headerView.setVisibility(View.VISIBLE);
            videoView.windowButton.setSelected(true);
            headerView.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);

            videoContainer.setLayoutParams(params);
            float screenWidth = ScreenUtils.getScreenWidth(this);
            float screenHeight = ScreenUtils.getScreenHeight(this);
            videoContainer.setRatio(RatioDatumMode.DATUM_WIDTH, screenWidth, screenHeight);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // The FLAG_FULLSCREEN bit is cleared in the attributes directly, and
            // FLAG_LAYOUT_NO_LIMITS is removed afterwards.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            videoView.setControlsVisible(true);
            videoView.headerView.setVisibility(View.GONE);
            videoView.windowButton.setSelected(false);

            videoContainer.setLayoutParams(defaultLayoutParams);
            headerView.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            videoContainer.setRatio(RatioDatumMode.DATUM_WIDTH, 16, 9);
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_song);

        // The duration must be known before initBackground, because initPlayer sets the seek bar
        // maximum and total time from it. The current topic must be non-null here.
        durationMs = MediaManager.getDuration(homeworkManager.toLocalPath(homeworkManager.getCurrentTopic().mediaUrl));

        // Lyric questions are collected before initBackground because initLyrics parses them.
        this.collectLyricQuestions();
        initBackground();

        // updateProgressUi needs seekBar and curTimeView, so it runs only after the views exist.
        updateProgressUi();
        this.startPlayback();

        // For homework type 8, SongPlaybackServiceRunnable is posted to run after onCreate
        // returns.
        if (homework.type == 8) {
            Handler h = new Handler ();
            h.post ( new SongPlaybackServiceRunnable(this) );
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The video is stopped and released on every stop; onDestroy calls stopMedia and only then
        // clears videoView.
        if(videoView != null) {
            videoView.stopPlayback();
            videoView.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopMedia();
        videoView = null;
        stopEvaluator();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, and handleBack does the work; every other key goes to the
        // default handling.
        boolean handled = true;
        if (keyCode==KeyEvent.KEYCODE_BACK){
           handleBack();
        }else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * In landscape, back only requests portrait orientation; in portrait it stops the media and
     * finishes the activity.
     */
    final void handleBack() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            stopMedia();
            this.finish();
        }
    }

    /**
     * Stops the PlaybackService and the audio player, and pauses the video while videoView is
     * still set.
     */
    final void stopMedia() {
        stopService(new Intent(SongActivity.this, PlaybackService.class));
        audioPlayer.stopPlayback();
        if(videoView != null) {
            videoView.pause();
        }
    }

    private void initBackground() {
        rootLayout = (RelativeLayout) findViewById(R.id.root);

        // Topic type 5 gets illustration 1, and any other type gets illustration 2. From API 16
        // the drawable is decoded through decodeBitmap in RGB_565 and set with setBackground;
        // older versions use setBackgroundResource.
        if(homeworkManager.getCurrentTopic().type == 5) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Bitmap bitmap = this.decodeBitmap(this, R.drawable.img_illustration_1);
                rootLayout.setBackground(new BitmapDrawable(getResources(), bitmap));

            } else {
                rootLayout.setBackgroundResource(R.drawable.img_illustration_1);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Bitmap bitmap = this.decodeBitmap(this, R.drawable.img_illustration_2);
                rootLayout.setBackground(new BitmapDrawable(getResources(), bitmap));
            } else {
                rootLayout.setBackgroundResource(R.drawable.img_illustration_2);
            }
        }

        playerContainer = findViewById(R.id.song_player_container);

        //lyric
        initLyrics();
        //header
        initHeader();
        //player
        initPlayer();
        //share
        initShareViews();
    }

    private void initHeader() {
        headerView = findViewById(R.id.song_header);

        backButton = (ImageButton) findViewById(R.id.song_back_btn);
        backButton.setOnClickListener(new SongPlayClickListener(this));

        hwButton = (TextView) findViewById(R.id.song_dohw_btn);
        // The homework button is shown only when the homework can be answered, gotoMode is set and
        // the homework type is 4; otherwise it keeps its layout visibility.
        if (homework.canBeAnswered && gotoMode!= null && homework.type == 4 ) {
            hwButton.setVisibility(View.VISIBLE);
            hwButton.setText(gotoMode.name);
            hwButton.setOnClickListener(new SongHwContentListener(this));
        }

        shareButton = (ImageButton) findViewById(R.id.song_share_btn);
        shareButton.setOnClickListener(new SongPauseListener(this));
    }

    private void initPlayer() {
        titleText = (TextView) findViewById(R.id.song_title_text);
        titleText.setText(homeworkManager.getCurrentTopic().foreignTitle);

        //player
        audioContainer = findViewById(R.id.song_audio_container);

        coverImage = (ImageView) findViewById(R.id.song_cover_img);
        ImageLoader.getInstance().displayImage(homeworkManager.getCurrentTopic().imgUrl, coverImage);
        // rotateAnimator is non-null once initPlayer has run, so the pause handler can cancel it
        // for any topic type. startPlayback replaces it for type 5 topics.
        rotateAnimator = ObjectAnimator.ofFloat(coverImage, "rotation", rotationStart - 360f, rotationStart);
        rotateAnimator.setDuration(10000);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);

        progressContainer = findViewById(R.id.song_progress_container);
        playButton = (ImageView) findViewById(R.id.song_play_btn);

        seekBar = (SeekBar) findViewById(R.id.song_seekbar);
        // The seek bar works in milliseconds, with durationMs as its maximum.
        seekBar.setMax(durationMs);
        seekBar.setOnSeekBarChangeListener(new SongSeekBarListener(this));

        curTimeView = (TextView) findViewById(R.id.song_curtime_text);
        totalTimeView = (TextView) findViewById(R.id.song_totaltime_text);
        totalTimeView.setText(DateFormatter.formatTime((long) durationMs));

        videoContainer = (RatioRelativeLayout) findViewById(R.id.song_video_container);
        defaultLayoutParams = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
        videoView = (VideoView) findViewById(R.id.song_videoview);


		// Topic types 2 and 4 show the video and hide the audio and progress views. Every other
		// type shows the audio player and seek bar and gets the play toggle.
		if (homeworkManager.getCurrentTopic().type != 4 && homeworkManager.getCurrentTopic().type != 2 ) {
		    videoContainer.setVisibility(View.GONE);
		    audioContainer.setVisibility(View.VISIBLE);
		    progressContainer.setVisibility(View.VISIBLE);
		    playButton.setOnClickListener(new SongPlayToggleListener(this));
		} else {
		    videoContainer.setVisibility(View.VISIBLE);
		    audioContainer.setVisibility(View.GONE);
		    progressContainer.setVisibility(View.GONE);
		    // The media goes in first: play() prepares the player from it.
		    videoView.loadMedia(homeworkManager.toLocalPath(homeworkManager.getCurrentTopic().mediaUrl),
		            homeworkManager.getCurrentTopic().foreignTitle);
		    videoView.play();
		    videoContainer.bringToFront();
		}
    }

    private void initLyrics() {
        lrcView = (LrcView) findViewById(R.id.song_lrcview);

        // Lyrics are set only when some question has text; lyricQuestions holds just those
        // questions.
        if (this.hasLyricQuestions()) {
            LrcParser lrcParser = new LrcParser();
            List<LrcLine> lrcLines = lrcParser.parse(lyricQuestions);
            lrcView.setLrc(lrcLines);
        }
    }

    @Override
    protected void initShareViews() {
        super.initShareViews();
        shareTimelineContainer.setOnClickListener(new SongShareTimelineClickListener(this));
        shareFriendsContainer.setOnClickListener(new SongShareWeChatClickListener(this));
    }


    /**
     * Does nothing until hasLyricQuestions has found text; the lyric position is taken from the
     * audio player in milliseconds.
     */
    public void scrollLyrics() {
        // scroll the lyrics to the current playback position
        if(hasLyrics) {
            lrcView.seekTo(audioPlayer.getCurrentPosition());
        }
    }


    /**
     * Wraps positionMs to 0 once it reaches the duration, then shows it on the seek bar and time
     * label. For example, 180000 with a 180000 duration restarts at 0.
     */
    final void updateProgressUi() {
        if(positionMs >= durationMs) {
            positionMs = 0;
        }

        seekBar.setProgress(positionMs);
        curTimeView.setText(DateFormatter.formatTime((long) positionMs));
    }

    /**
     * Decodes a raw drawable in RGB_565, two bytes per pixel, with purgeable options. The stream
     * is closed in finally even if decoding throws, and a close failure is only logged.
     * decodeStream returns null when the data cannot be decoded.
     */
    public Bitmap decodeBitmap(Context context, int drawableId){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream stream = context.getResources().openRawResource(drawableId);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(stream, null,options);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                Log.w("SongActivity", "close failed", e);
            }
        }
        return bitmap;
    }

    /**
     * Type 5 topics get a fresh, endless, linear 10-second rotation starting at rotationStart, and
     * their audio plays from positionMs; other topics call play on the video. Both paths then
     * restart the 500 ms progress timer.
     */
    final void startPlayback() {
        if (homeworkManager.getCurrentTopic().type == 5) {
            rotateAnimator = ObjectAnimator.ofFloat(coverImage, "Rotation", rotationStart, rotationStart + 359f);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setDuration(10000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.addUpdateListener(new SongAnimatorUpdateListener(this));
            rotateAnimator.start();

            audioPlayer.playAudio(homeworkManager.toLocalPath(homeworkManager.getCurrentTopic().mediaUrl),positionMs);
            playButton.setSelected(true);
        } else {
            videoView.play();
        }
        this.startProgressTimer();
    }

    /**
     * A question counts as a lyric line when its native or its foreign text is non-null and
     * non-empty. Because && binds tighter than ||, either text alone qualifies.
     */
    private void collectLyricQuestions() {
        lyricQuestions = new ArrayList<Question>();
        if (homeworkManager.getCurrentTopic() != null && homeworkManager.getCurrentTopic().questions != null &&
                homeworkManager.getCurrentTopic().questions.size() > 0) {
            for (Question question : homeworkManager.getCurrentTopic().questions) {
                if (question.nativeText != null && !question.nativeText.equals("") ||
                        question.foreignText != null && !question.foreignText.equals("")) {
                    lyricQuestions.add(question);
                }
            }
        }
    }

    /**
     * Applies the same test as collectLyricQuestions and sets hasLyrics at the first match; it
     * never clears hasLyrics.
     */
    private boolean hasLyricQuestions() {
        if (homeworkManager.getCurrentTopic() != null && homeworkManager.getCurrentTopic().questions != null &&
                homeworkManager.getCurrentTopic().questions.size() > 0) {
            for (Question question : homeworkManager.getCurrentTopic().questions) {
                if (question.nativeText != null && !question.nativeText.equals("") ||
                        question.foreignText != null && !question.foreignText.equals("")) {
                    hasLyrics = true;
                    break;
                }
            }
        }

        return hasLyrics;
    }

    /**
     * Cancels any running timer first, so each call leaves one SongProgressTimerTask scheduled
     * from here. The three handlers are created on the calling thread's looper and handed to the
     * task, which runs at once and then every 500 ms.
     */
    final void startProgressTimer() {
        this.stopEvaluator();

        final Handler syncHandler = new Handler ();
        final Handler scrollHandler = new Handler ();

        Handler timerHandler = new Handler();
        timerTask = new SongProgressTimerTask(this,syncHandler,scrollHandler,timerHandler);
        timer = new Timer();
        timer.scheduleAtFixedRate(timerTask, 0, 500);

    }

    /**
     * Here it only cancels and drops the progress timer and its task, so repeated calls are
     * harmless.
     */
    @Override
    public void stopEvaluator() {
        //try cancel timer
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
