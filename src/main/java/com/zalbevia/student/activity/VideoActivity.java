/*
 * Full-screen player for a video stored at a local file path, with a header (back button, title
 * and an optional right action button) and a footer (play toggle, seek bar, time labels and window
 * button). onCreate reads the intent extras and wires all the views and listeners but creates no
 * player. preparePlayer later builds and prepares a VideoPlayer lazily and binds it to the
 * SurfaceView's current surface. Two Timers tick every 500 ms, one for progress and one for hiding
 * the controls; onPause cancels both and onStop releases the player. closeVideo posts the playback
 * state on the EventBus before finishing.
 */
package com.zalbevia.student.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer.util.Util;
import com.zalbevia.player.UriDataSourceFactory;
import com.zalbevia.player.VideoPlayer;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.hw.HwBaseActivity;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.EventBus;
import com.zalbevia.student.manager.MediaManager;
import com.zalbevia.student.response.vo.EventVideo;
import com.zalbevia.student.response.vo.Homework;
import com.zalbevia.student.response.vo.HwTypeAndMode;
import com.zalbevia.student.response.vo.StudentHomework;
import com.zalbevia.util.DateFormatter;
import com.zalbevia.util.PrefsUtils;
import com.zalbevia.view.VideoView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class VideoActivity extends HwBaseActivity {

    private String videoPath;
    long playPosition;//播放起始位置
    /**
     * Read with a default of true, and the start methods never set it, so launches through them
     * auto-play. In this class it only decides whether the hide timer starts in onCreate.
     */
    boolean autoPlay;
    private boolean hideWindow;

    private View headerView;
    private ImageButton backButton;
    private Integer backgroundRes;
    private TextView titleView;
    private String videoTitle;
    /**
     * 0 leaves the right header button as the layout defines it; the values 1, 2 and 3 are handled
     * in onCreate.
     */
    private int rightActionType;

    private View footerView;
    ImageView videoPlayButton;
    private TextView rightButton;
    private SurfaceView surfaceView;
    VideoPlayer player;
    /**
     * True between creating a player and its first prepare, so preparePlayer can be called again
     * without preparing the same player twice.
     */
    private boolean needsPrepare;
    private SurfaceHolder surfaceHolder;
    private SeekBar seekBar;
    TextView curTimeView;
    private TextView totalTimeView;
    private ImageView windowButton;
    private SeekBar bottomSeekBar;
    /**
     * Static, so every instance of this activity shares it; it is passed along in the position
     * event.
     */
    private static VideoView sharedVideoView;
    /**
     * When true, this class does not handle the Back key.
     */
    boolean backBlocked;

    /**
     * The homework is stored as JSON along with a fixed INTENT_TYPE of 1. The shorter overloads
     * pass false for hidewindow, 0 for the action type and null for the homework.
     */
    public static void start(Context mContext, String videoPath, String title, boolean hidewindow, Integer rightActionType, StudentHomework studentHomework) {
        Intent intent = new Intent(mContext, VideoActivity.class);
        intent.putExtra("INTENT_VIDEO_PATH", videoPath);
        intent.putExtra("INTENT_TITLE", title);
        intent.putExtra("INTENT_RIGHT_EVENTTYPE", rightActionType);
        intent.putExtra("INTENT_HIDE_WINDOWVIEW", hidewindow);
        intent.putExtra("INTENT_TYPE", 1);
        intent.putExtra("INTENT_STUDENT_HOMEWORK", PrefsUtils.toJson(studentHomework));
        mContext.startActivity(intent);
    }

    public static void start(Context mContext, String videoPath, String title, boolean hidewindow) {
        VideoActivity.start(mContext, videoPath, title, hidewindow, 0, null);
    }

    public static void start(Context mContext, String videoPath, String title) {
        VideoActivity.start(mContext, videoPath, title, false);
    }

    protected HwTypeAndMode hwTypeAndMode;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returns false without calling super, so this method does not close the screen.
            // Otherwise Back goes through closeVideo and the event is consumed.
            if (backBlocked) {
                return false;
            } else {
                this.closeVideo();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A screen recreated from saved state is finished rather than restored; finish() only
        // schedules closing, so the setup below still runs.
        if(savedInstanceState != null){
            finish();
        }
        // Keeps the display awake while this window is visible during playback.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.activity_video);
        videoPath = this.getIntent().getStringExtra("INTENT_VIDEO_PATH");
        playPosition = this.getIntent().getLongExtra("INTENT_PLAY_POSITION", 0);
        autoPlay = this.getIntent().getBooleanExtra("INTENT_AUTOPLAY", true);
        hideWindow = this.getIntent().getBooleanExtra("INTENT_HIDE_WINDOWVIEW", false);
        videoTitle = this.getIntent().getStringExtra("INTENT_TITLE");
        rightActionType = this.getIntent().getIntExtra("INTENT_RIGHT_EVENTTYPE", 0);
        // The duration is fetched twice: once formatted for the total-time label and once stored
        // as the seek-bar maximum, so bar progress uses the same unit as playPosition.
        String totalTime = DateFormatter.formatTime((long) MediaManager.getDuration(videoPath));
        duration = MediaManager.getDuration(videoPath);
        headerView = this.findViewById(R.id.video_header);
        backButton = (ImageButton) headerView.findViewById(R.id.video_back_btn);
        if (backgroundRes != null && backgroundRes != 0) {
            backButton.setBackgroundResource(backgroundRes);
        }
        backButton.setOnClickListener(new VideoBackClickListener(this));
        rightButton = (TextView) headerView.findViewById(R.id.header_right_text_btn);
        // Types 1 and 2 show the right button with different labels and listeners and swap the
        // back icon. Type 3 shows the button but gives it a label and listener only for an
        // answerable homework of type 4 when hwTypeAndMode is set.
        if (rightActionType == 1) {
            rightButton.setVisibility(View.VISIBLE);
            backButton.setImageResource(R.drawable.btn_backfix);
            rightButton.setText(" 保存 ");
            rightButton.setOnClickListener(new VideoReplayClickListener(this));
        } else if (rightActionType == 2) {
            rightButton.setVisibility(View.VISIBLE);
            backButton.setImageResource(R.drawable.btn_backfix);
            rightButton.setText(" 提交 ");
            rightButton.setOnClickListener(new VideoReplayTapListener(this));
        } else if(rightActionType == 3) {
            rightButton.setVisibility(View.VISIBLE);
            if(this.dubbingHomework != null && dubbingHomework.canBeAnswered && this.hwTypeAndMode != null){
                if(this.dubbingHomework.type == 4){
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setText("去配音");
                    rightButton.setOnClickListener(new VideoToHwContentClickListener(this));
                }
            }
        }
        titleView = (TextView) headerView.findViewById(R.id.header_title);
        if (videoTitle != null) {
            titleView.setText(videoTitle);
        }
        surfaceView = (SurfaceView) findViewById(R.id.video_surfaceview);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.RGBA_8888);
        // No player exists yet; preparePlayer reads the holder's surface, so it must run once the
        // surface has been created.
        surfaceHolder.addCallback(new VideoSurfaceCallback(this));
        surfaceView.setOnTouchListener(new VideoTouchListener(this));
        footerView = findViewById(R.id.video_footer);
        videoPlayButton = (ImageView) findViewById(R.id.video_play_btn);
        videoPlayButton.setOnClickListener(new VideoPlayToggleClickListener(this));
        seekBar = (SeekBar) findViewById(R.id.video_seekbar);
        seekBar.setMax(duration);
        seekBar.setProgress((int) playPosition);
        // One listener instance drives both seek bars.
        seekBar.setOnSeekBarChangeListener(seekListener);
        bottomSeekBar = (SeekBar) findViewById(R.id.video_bottom_seekbar);
        bottomSeekBar.setMax(duration);
        bottomSeekBar.setProgress((int) playPosition);
        bottomSeekBar.setOnSeekBarChangeListener(seekListener);
        curTimeView = (TextView) findViewById(R.id.video_curtime);
        curTimeView.setText(DateFormatter.formatTime(playPosition));
        totalTimeView = (TextView) findViewById(R.id.video_totaltime);
        totalTimeView.setText(totalTime);
        windowButton = (ImageView) findViewById(R.id.video_window);
        if (hideWindow) {
            // INVISIBLE hides the window button but keeps its space in the footer.
            windowButton.setVisibility(View.INVISIBLE);
        } else {
            windowButton.setVisibility(View.VISIBLE);
            windowButton.setOnClickListener(new VideoWindowClickListener(this));
        }
        if (autoPlay) {
            startHideTimer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling both timers here stops their tasks from touching the views while the screen
        // is not in front.
        this.stopProgressTimer();
        this.stopHideTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing on stop means the next preparePlayer call builds and prepares a fresh player.
        this.releasePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    boolean progressEnabled = true;
    SeekBar.OnSeekBarChangeListener seekListener = new VideoSeekBarListener(this);
    Homework dubbingHomework;

    /**
     * Resets savedPosition and cancels both timers before posting, so no timer task runs against a
     * finishing screen.
     */
    final void closeVideo() {
        savedPosition = 0l;
        stopHideTimer();
        stopProgressTimer();
        postPlaybackState();
        this.finish();
    }

    long savedPosition;

    // Posts the current playback state to the event bus
    private void postPlaybackState() {
        ResponseHolders.PositionUpdateEvent event = new ResponseHolders.PositionUpdateEvent();
        Log.d("POST UPDATE POSITION", "POST UPDATE POSITION");
        EventVideo eventVideo = new EventVideo();
        // The event reports the playPosition field, not a position read from the player at this
        // moment.
        eventVideo.curPosition = playPosition;
        // player is null when the screen closes before its surface was created.
        eventVideo.isPlaying = player != null && player.getPlayerControl().isPlaying();
        eventVideo.videoView = sharedVideoView;
        event.setValue(eventVideo);
        EventBus.getInstance().post(event);
    }

    private Timer progressTimer;
    private TimerTask progressTask;
    private Timer hideTimer;
    private TimerTask hideTask;

    // Refreshes the seek bars and the current time label
    final void refreshProgressViews() {
        // Does nothing when no player exists, for example after onStop has released it.
        if (player != null) {
            long curPlayPosition = player.getCurrentPosition();
            seekBar.setProgress((int) playPosition);
            bottomSeekBar.setProgress((int) playPosition);
            curTimeView.setText(DateFormatter.formatTime(curPlayPosition));
        }
    }

    int duration;

    /**
     * The full controls and the bottom seek bar are mutually exclusive: showing one hides the
     * other.
     */
    final void showControls() {
        headerView.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
        bottomSeekBar.setVisibility(View.GONE);
    }

    final void hideControls() {
        headerView.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        bottomSeekBar.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the player lazily and prepares it only once per instance. The surface is reattached
     * and playWhenReady is set on every call. The seek to playPosition runs last, whether or not
     * playback starts. Example: after onStop released the player, the next call builds a new one,
     * prepares it, and resumes at playPosition.
     */
    void preparePlayer(boolean playWhenReady) {
        if (player == null) {
            player = new VideoPlayer(createDataSourceFactory());
            needsPrepare = true;
        }
        if (needsPrepare) {
            player.prepare();
            needsPrepare = false;
        }
        // The surface is set on every call so that the player draws to the holder's current
        // surface.
        player.setSurface(surfaceView.getHolder().getSurface());
        player.setPlayWhenReady(playWhenReady);
        if (playWhenReady) {
            videoPlayButton.setSelected(true);
            startProgressTimer();
        }
        player.seekTo(playPosition);
    }

    private VideoPlayer.DataSourceFactory createDataSourceFactory() {
        // Uri.fromFile means videoPath must be a local file path, not a URL.
        String userAgent = Util.getUserAgent(this, "MyExoPlayer");
        return new UriDataSourceFactory(this, userAgent, Uri.fromFile(new File(videoPath)));
    }

    final void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    void seekTo(long pos) {
        // Seeking also restarts the progress timer and resumes playback; with no player the
        // request is dropped.
        if (player != null) {
            startProgressTimer();
            player.seekTo(pos);
            player.getPlayerControl().start();
        }
    }

    final void pausePlayback() {
        // Stops the progress timer first so the views stop updating while paused.
        if (player != null) {
            stopProgressTimer();
            player.getPlayerControl().pause();
        }
    }

    final void startProgressTimer() {
        // Cancelling first guarantees that only one progress timer runs. A new Timer is built each
        // time because a cancelled Timer cannot be reused. The no-argument Handlers bind to the
        // calling thread's Looper, so this must be called from a thread that has one, such as the
        // main thread. The task runs on the Timer's own thread, right away and then every 500 ms.
        stopProgressTimer();
        final Handler hbackground = new Handler();
        final Handler h = new Handler();
        progressTask = new VideoProgressTimerTask(this, h, hbackground);
        progressTimer = new Timer();
        progressTimer.scheduleAtFixedRate(progressTask, 0, 500);
    }

    final void stopProgressTimer() {
        // The fields are nulled so that later stop calls do nothing and a start can create new
        // ones.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }


    final void startHideTimer() {
        // Same pattern as the progress timer: any previous timer is cancelled, and
        // VideoElapsedTimerTask runs immediately and then every 500 ms with a Handler from the
        // calling thread.
        stopHideTimer();
        final Handler handler = new Handler();
        hideTask = new VideoElapsedTimerTask(this, handler);
        hideTimer = new Timer();
        hideTimer.scheduleAtFixedRate(hideTask, 0, 500);
    }

    final void stopHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
    }

}
