/*
 * A self-contained video player view. It inflates a layout with a SurfaceView, a header with a
 * back button and title, and a footer with a play button, times and two seek bars, then drives a
 * VideoPlayer built lazily from a local file path. loadMedia must run before the surface is
 * created, because surfaceCreated calls prepare, which builds the player from dataPath. Playback
 * changes post MediaPlayEvent and MediaPauseEvent on the app's EventBus, and starting a seek-bar
 * drag posts SeekEvent. A Timer refreshes progress every 500 ms through a main-thread Handler, and
 * full screen works by moving this view into the activity's content frame.
 */
package com.zalbevia.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.util.Util;
import com.zalbevia.player.UriDataSourceFactory;
import com.zalbevia.player.VideoPlayer;
import com.zalbevia.student.R;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.EventBus;
import com.zalbevia.student.manager.MediaManager;
import com.zalbevia.student.response.vo.Media;
import com.zalbevia.util.DateFormatter;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class VideoView extends RelativeLayout {

	Context context;
	private View contentView;

	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;

	private View footerView;
	ImageView playButton;
	private TextView curTimeView;
	private TextView totalTimeView;
	public SeekBar seekBar;
	public SeekBar bottomSeekBar;
	public ImageView windowButton;

	public View headerView;
	private ImageButton backButton;
	private TextView titleView;

	/**
	 * Each surface tap flips this flag. While it is true, a tap shows the footer and starts the
	 * controls task; while it is false, a tap hides the header and footer. showHeader acts only
	 * when it is false.
	 */
	private boolean controlsVisible = true;

	/**
	 * Set on the first entry into full screen and kept afterwards, so later exits return the view
	 * to that first parent.
	 */
	protected ViewGroup parentContainer;
	protected ViewGroup.LayoutParams originalLayoutParams;
	public boolean fullScreen;

	private String dataPath;
	private String title;

	public VideoPlayer player;
	private boolean needsPrepare;
	/**
	 * Saved from the player when the surface is destroyed. prepare seeks each new player to it, so
	 * playback resumes where it stopped.
	 */
	public long playbackPosition;
	long position; // set by the seek bar

	private String totalTimeText;
	int duration;
	boolean playWhenReady;
	/**
	 * Stays true after release, so a later play goes through startPlayback, which rebuilds the
	 * player via prepare because player is null.
	 */
	boolean prepared;

	public VideoView(Context context) {
		this(context, null);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.contentView = LayoutInflater.from(context).inflate(
				R.layout.videoview, this);
		init();
	}

	private void init() {
		initHeader();
		initSurface();
		initFooter();
	}

	private void initHeader() {
		headerView = findViewById(R.id.videoview_header);
		backButton = (ImageButton) findViewById(R.id.videoview_back_btn);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Outside full screen, the default back action stops and releases the player.
				// setBackBtnListener replaces this listener entirely.
				if (!VideoView.this.fullScreen) {
					stopPlayback();
					release();
				}
			}
		});
		titleView = (TextView) findViewById(R.id.videoview_title);
	}

	private void initSurface() {
		surfaceView = (SurfaceView) contentView
				.findViewById(R.id.videoview_surfaceview);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setFormat(PixelFormat.RGBA_8888);
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// The position is read before release so that a recreated surface resumes there.
				// Both timers stop along with the player.
				if (player != null) {
					player.setPlayWhenReady(false);
					playbackPosition = player.getCurrentPosition();
					player.setSurface(null);
					player.release();
					player = null;
				}
				stopProgressTimer();
				stopControlsTimer();
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				prepare();
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
			}
		});

		surfaceView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// showHeader sees the flag still true here and does nothing. The header appears
				// when the controls task, which posts to the main thread, runs after this tap has
				// set the flag false and finds the player playing.
				if (controlsVisible) {
					showHeader();
					showFooter();
					startControlsTimer();
				} else {
					hideHeader();
					hideFooter();
					stopControlsTimer();
				}

				if (controlsVisible) {
					controlsVisible = false;
					return;
				}

				if (controlsVisible == false) {
					controlsVisible = true;
					return;
				}
			}
		});
	}

	public void setSurfaceVisible(int visibility) {
		if (this.surfaceView != null) {
			this.surfaceView.setVisibility(visibility);
		}
	}

	public void setSurfaceViewEnable(boolean state) {
		if (this.surfaceView != null) {
			this.surfaceView.setEnabled(state);
		}
	}

	public void setBackBtnListener(OnClickListener l) {
		if (this.backButton != null) {
			this.backButton.setOnClickListener(l);
		}
	}

	private void initFooter() {
		footerView = contentView.findViewById(R.id.videoview_footer);
		playButton = (ImageView) contentView
				.findViewById(R.id.videoview_play_btn);
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (playButton.isSelected()) {
					pause();
				} else {
					play();
				}
			}
		});

		curTimeView = (TextView) contentView
				.findViewById(R.id.videoview_curtime);
		totalTimeView = (TextView) contentView
				.findViewById(R.id.videoview_totaltime);
		seekBar = (SeekBar) contentView.findViewById(R.id.videoview_seekbar);
		seekBar.setOnSeekBarChangeListener(seekBarListener);
		bottomSeekBar = (SeekBar) contentView
				.findViewById(R.id.videoview_bottom_seekbar);
		bottomSeekBar.setOnSeekBarChangeListener(seekBarListener);
		windowButton = (ImageView) contentView
				.findViewById(R.id.videoview_window);
		windowButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				setFullScreen(fullScreen = !fullScreen);
			}
		});
	}

	private void setFullScreen(boolean enable) {
		if (enable) {
			// android.R.id.content is the activity's content frame. The view is first removed from
			// its own parent, since a view can have only one parent, and is then added to the
			// frame with default layout params.
			View content = getRootView().findViewById(android.R.id.content);
			ViewParent vp = getParent();
			if (vp instanceof ViewGroup) {
				if (parentContainer == null) {
					parentContainer = (ViewGroup) vp;
				}
				originalLayoutParams = getLayoutParams();
				parentContainer.removeView(VideoView.this);
			}
			if (content instanceof ViewGroup) {
				((ViewGroup) content).addView(VideoView.this);
			}
		} else {
			ViewParent vp = getParent();
			if (vp instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) vp;
				// Checked before removal: the view returns to its first parent only if that parent
				// is still attached, and then gets back the layout params saved on entry.
				// Otherwise it is just removed.
				boolean shouldRecoverSharePlayer = parentContainer != null
						&& parentContainer.getParent() != null;
				vg.removeView(VideoView.this);
				if (shouldRecoverSharePlayer) {
					parentContainer.addView(VideoView.this);
					setLayoutParams(originalLayoutParams);
				}
			}
		}
	}

	SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only user drags seek. setProgress calls from updateProgress report fromUser as
			// false, so they do not loop back into seekTo. Both bars share this listener, and
			// loadMedia sets their maximum to the duration.
			if (fromUser && player != null) {
				player.seekTo(progress);
				VideoView.this.position = progress;
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// The position is posted before pausing, and playback always restarts when the drag
			// ends, even if it was paused before.
			postPosition();
			stopPlayback();
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			startPlayback();
		}
	};

	final void updateProgress() {
		if (player != null) {
			long curTime = player.getCurrentPosition();
			seekBar.setProgress((int) curTime);
			bottomSeekBar.setProgress((int) curTime);
			curTimeView.setText(DateFormatter.formatTime(curTime));
		}
	}

	/**
	 * The full footer and the slim bottom seek bar are shown one at a time.
	 */
	public void showFooter() {
		footerView.setVisibility(VISIBLE);
		bottomSeekBar.setVisibility(GONE);
	}

	public void hideFooter() {
		footerView.setVisibility(GONE);
		bottomSeekBar.setVisibility(VISIBLE);
	}

	final void showHeader() {
		if (!this.controlsVisible) {
			headerView.setVisibility(VISIBLE);
		}
	}

	final void hideHeader() {
		headerView.setVisibility(GONE);
	}

	public void hideWindowButton() {
		windowButton.setVisibility(GONE);
	}

	public void setData(String dataPath) {
		loadMedia(dataPath, null);
	}

	public void loadMedia(String dataPath, String title) {

		this.dataPath = dataPath;
		// A null title keeps the previous one. The duration serves both as the seek bar maximum
		// and as the source of the total time text.
		this.duration = MediaManager.getDuration(this.dataPath);
		this.totalTimeText = DateFormatter
				.formatTime(MediaManager.getDuration(this.dataPath));
		if (title != null) {
			this.title = title;
			if (this.titleView != null) {
				titleView.setText(title);
			}
		}

		totalTimeView.setText(totalTimeText);
		seekBar.setMax(duration);
		bottomSeekBar.setMax(duration);
	}

	public void play() {
		playWhenReady = true;
		if (prepared) {
			startPlayback();
		} else {
			// Before preparation the player is built (and starts, seeing playWhenReady) here.
			prepare();
		}
	}

	public void pause() {
		// The pause event is posted only when the player was actually set to play; stopPlayback
		// posts it unconditionally.
		if (player != null && player.getPlayWhenReady()) {
			player.setPlayWhenReady(false);
			EventBus.getInstance().post(new ResponseHolders.MediaPauseEvent());
		}
		stopProgressTimer();
		playButton.setSelected(false);
	}

	final void startPlayback() {
		if (player == null) {
			prepare();
		}

		if (player != null) {
			playButton.setSelected(true);
			player.getPlayerControl().start();
			startProgressTimer();

			ResponseHolders.MediaPlayEvent mediaPlayEvent = new ResponseHolders.MediaPlayEvent();
			Media media = new Media();
			// Listeners receive this view inside a Media of type 2.
			media.type = 2;
			media.videoView = this;
			mediaPlayEvent.setValue(media);
			EventBus.getInstance().post(mediaPlayEvent);
		}
	}

	public void stopPlayback() {
		if (player != null) {
			player.setPlayWhenReady(false);
		}
		stopProgressTimer();
		playButton.setSelected(false);

		EventBus.getInstance().post(new ResponseHolders.MediaPauseEvent());
	}

	public void setControlsVisible(boolean visible) {
		controlsVisible = visible;
	}

	public void seekTo(long position) {
		seekTo(position, 1.0f);
	}

	public void seekTo(long position, float vol) {
		seekTo(position, vol, true);
	}

	/**
	 * Builds the player if needed, applies the volume through the stored factory's audio renderer,
	 * and seeks. It then either restarts, posting a pause event and then a play event, or stays
	 * paused. updateProgress shows the new position at once.
	 */
	public void seekTo(long position, float vol, boolean autoPlay) {
		if (player == null) {
			prepare();
		}
		if (rendererBuilder != null) {
			try {
				// message 1 sets the audio volume
				rendererBuilder.audioRenderer.handleMessage(1, vol);
			} catch (ExoPlaybackException e) {
				e.printStackTrace();
			}
		}
		if (player != null) {
			player.seekTo(position);
			if (autoPlay) {
				stopPlayback();
				startPlayback();
			} else {
				stopPlayback();
			}
			updateProgress();
		}
	}

	final void postPosition() {
		if (player != null) {
			ResponseHolders.SeekEvent positionEvent = new ResponseHolders.SeekEvent();
			positionEvent.setValue(player.getCurrentPosition());
			EventBus.getInstance().post(positionEvent);
		}
	}

	/**
	 * Creates a player only when none exists, seeking it to playbackPosition, and calls its
	 * prepare once per player. The surface and playWhenReady are reapplied on every call.
	 */
	public void prepare() {
		if (player == null) {
			player = new VideoPlayer(getRendererBuilder());
			player.seekTo(playbackPosition);
			needsPrepare = true;
		}
		if (needsPrepare) {
			player.prepare();
			needsPrepare = false;
			prepared = true;
		}
		player.setSurface(surfaceView.getHolder().getSurface());

		player.setPlayWhenReady(playWhenReady);

		if (playWhenReady) {
			playButton.setSelected(true);
			startControlsTimer();
			updateProgress();
		}
	}

	private UriDataSourceFactory rendererBuilder;

	/**
	 * Kept in a field so seekTo can reach the audio renderer. Each new player gets a new factory
	 * for the current dataPath, which must be non-null because new File(null) throws.
	 */
	private VideoPlayer.DataSourceFactory getRendererBuilder() {
		String userAgent = Util.getUserAgent(context, "MyExoPlayer");
		rendererBuilder = new UriDataSourceFactory(
				context,
				userAgent,
				Uri.fromFile(new File(dataPath)));
		return rendererBuilder;
	}

	public void release() {
		if (player != null) {
			player.release();
			player = null;
			stopProgressTimer();
			stopControlsTimer();
		}
	}

	private Timer progressTimer;
	private TimerTask progressTask;

	/**
	 * Stops any running timer first so only one ticks. The Timer thread cannot touch views, so
	 * each tick, starting immediately and repeating every 500 ms, posts updateProgress to a
	 * Handler bound to the calling thread's looper.
	 */
	private void startProgressTimer() {
		stopProgressTimer();
		final Handler handler = new Handler();
		final Handler uiHandler = new Handler();
		progressTask = new TimerTask() {
			@Override
			public void run() {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						updateProgress();
					}
				});
			}
		};
		progressTimer = new Timer();
		progressTimer.scheduleAtFixedRate(progressTask, 0, 500);
	}

	public void stopProgressTimer() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}
	}

	private Timer controlsTimer;
	private TimerTask controlsTask;

	/**
	 * Runs once, immediately, on the Timer thread and posts its work to the main thread. The
	 * controls are shown only if the player is set to play.
	 */
	final void startControlsTimer() {
		stopControlsTimer();
		final Handler handler = new Handler();
		controlsTask = new TimerTask() {
			@Override
			public void run() {

				handler.post(new Runnable() {
					@Override
					public void run() {
						if (player != null && player.getPlayWhenReady()) {
							showHeader();
							showFooter();
							controlsVisible = false;
						}
					}
				});

			}
		};
		controlsTimer = new Timer();
		controlsTimer.schedule(controlsTask, 0);
	}

	final void stopControlsTimer() {
		if (controlsTimer != null) {
			controlsTimer.cancel();
			controlsTimer = null;
		}
		if (controlsTask != null) {
			controlsTask.cancel();
			controlsTask = null;
		}
	}
}
