/*
 * Records a short video into a fixed temporary file and lets the student review and submit it. The
 * screen moves between three states, tracked by isRecording and isReviewing: idle (camera preview
 * and camera switch), recording (a timer ticking each second, orientation updates off) and review
 * (thumbnail, play and header buttons). onResume picks idle or review, onPause ends a running
 * recording, and onDestroy deletes the temp file. Clicks, surface callbacks, orientation changes
 * and timer ticks go to helper listener classes that call back into the package-private members
 * here.
 */
package com.zalbevia.student.activity.hw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.manager.AppConfig;
import com.zalbevia.student.manager.MediaManager;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.StudentHomework;
import com.zalbevia.util.PrefsUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import net.soulwolf.widget.ratiolayout.widget.RatioRelativeLayout;

public class HwRecordVideoActivity extends HwBaseActivity {

	/*
	 * Framework
	 */
	public static void launch(Context context, String videoPath, StudentHomework studentHomework) {
		// Type 1 and the student homework serialized as JSON travel in the intent, and onCreate
		// parses the JSON back.
		Intent intent = new Intent(context, HwRecordVideoActivity.class);
		intent.putExtra("INTENT_TYPE", 1);
		intent.putExtra("INTENT_STUDENT_HOMEWORK", PrefsUtils.toJson(studentHomework));
		intent.putExtra("INTENT_VIDEO_PATH", videoPath);
		context.startActivity(intent);
	}

	/*
	 * Top Bar
	 */
	private TextView headerRightText;

	/*
	 * Content
	 */
	TextView durationText;
	RatioRelativeLayout surfaceContainer;
	private SurfaceView surfaceView;
	/**
	 * Set by initSurface. The camera preview, the recorder and the player are all given this
	 * holder.
	 */
	private SurfaceHolder surfaceHolder;
	private MediaPlayer mediaPlayer;
	/**
	 * beginRecording refuses to record while this is false, and endRecording hands the surface to
	 * the player only when it is true.
	 */
	boolean cameraReady;
	// Save temp file path
	String videoPath;
	/**
	 * The temp file lives at a fixed path in the upload directory. handleBack, endRecording and
	 * startSubmitTask treat its existence as "a recording exists".
	 */
	String tempFilePath;

	/*
	 * Bottom Panel
	 */
	private ImageView thumbnailView;
	private ImageView cancelView;
	private ImageView switchView;
	private Button recordButton;
	private Button playButton;

	/*
	 * Recording
	 */
	long recordStartTime;
	private Timer recordTimer;
	private TimerTask recordTask;
	private final int maxDuration = 180000; // 180 seconds
	private final String tempFileName = "student_temp_record_video.mp4";
	private Bitmap lastFrame;
	/**
	 * previewRotation and sensorOrientation are set by updateCameraRotation, which runs only when
	 * switching to a front camera. sensorOrientation reaches the recorder only while cameraState
	 * is 0.
	 */
	int previewRotation;
	int sensorOrientation;
	OrientationEventListener orientationListener;
	boolean isRecording = false;
	boolean isReviewing = false;
	/**
	 * Rotation passed to every recording.
	 */
	int videoRotation = 90;

	/**
	 * Starts at 1. switchCamera sets it to 0 after opening a front camera and back to 1 after
	 * opening a back camera; showIdleState also resets it to 1.
	 */
	private int cameraState = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on for the whole activity, not only while the player runs.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_record_video);
		// get params
		studentHomework = PrefsUtils.fromJson(getIntent().getStringExtra("INTENT_STUDENT_HOMEWORK"), StudentHomework.class);

		// init source, views and ui
		initFromIntent();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initOrientationListener replaces any previous listener, and showIdleState calls it
		// again. showReviewState only re-enables the existing one.
		if (!isRecording) {
			initOrientationListener();
		}
		if (isReviewing) {
			showReviewState();
		} else {
			showIdleState();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving mid-recording stops it, so returning shows the review state, or the idle state
		// if stopping failed.
		if (isRecording) {
			endRecording();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Besides releasing the player, this deletes the temp file, so an unsubmitted recording
		// does not outlive the activity.
		mediaPlayer.release();
		if (orientationListener != null) {
			orientationListener.disable();
		}
		deleteTempFile();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed and handled by handleBack.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	final void handleBack() {
		// An existing temp file means an unsubmitted recording, so leaving needs confirmation.
		// Otherwise the activity finishes at once.
		if (new File(tempFilePath).exists()) {
			showConfirmDialog("您录制的短片未提交，确定退出？", new RecordCloseClickListener(this), null);
		} else {
			finish();
		}
	}

	private void initFromIntent() {
		// Deletes any leftover file from an earlier run first, then points every question of the
		// manager's current topic at the temp path.
		tempFilePath = AppConfig.getHwUploadDir() + tempFileName;
		deleteTempFile();
		for (Question q : homeworkManager.getCurrentTopic().questions) {
			q.answerTempFilePath = tempFilePath;
		}
		videoPath = getIntent().getStringExtra("INTENT_VIDEO_PATH");
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setScreenOnWhilePlaying(true);
	}

	private void initViews() {
		// bottom panel
		cancelView = (ImageView) findViewById(R.id.recordvideo_cancel_text);
		cancelView.setOnClickListener(new RecordToggleClickListener(this));
		switchView = (ImageView) findViewById(R.id.recordvideo_switch);
		switchView.setOnClickListener(new RecordStartClickListener(this));
		thumbnailView = (ImageView) findViewById(R.id.recordvideo_videoimg);
		// top bar
		headerRightText = (TextView) findViewById(R.id.header_right_text_btn);
		headerRightText.setOnClickListener(new RecordFinishClickListener(this));
		// content
		surfaceContainer = (RatioRelativeLayout) findViewById(R.id.surface_view_container);
		surfaceView = (SurfaceView) findViewById(R.id.recordvideo_surface);
		durationText = (TextView) findViewById(R.id.recordvideo_recordduration);
		recordButton = (Button) findViewById(R.id.recordvideo_recordbtn);
		recordButton.setOnClickListener(new RecordPermissionClickListener(this));
		playButton = (Button) findViewById(R.id.recordvideo_playbtn);
		playButton.setOnClickListener(new RecordPreviewClickListener(this));

		initSurface();
	}

	final void showIdleState() {
		// Idle also restarts the camera: the preview is stopped, the camera released and a fresh
		// preview opened on the surface. Failures are only printed.
		isRecording = false;
		isReviewing = false;
		// button
		thumbnailView.setVisibility(View.GONE);
		cancelView.setVisibility(View.VISIBLE);
		durationText.setText("00:00:00");
		switchView.setVisibility(View.VISIBLE);
		recordButton.setText("");
		recordButton.setSelected(false);
		cameraState = 1;
		// top bar
		headerRightText.setVisibility(View.GONE);
		playButton.setVisibility(View.GONE);

		audioPlayer.stopPreview();

		audioPlayer.releaseCamera();
		try {
			audioPlayer.startPreview(surfaceHolder);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// orientation
		initOrientationListener();
	}

	private void showRecordingState() {
		isRecording = true;
		isReviewing = false;
		// button
		thumbnailView.setVisibility(View.GONE);
		cancelView.setVisibility(View.GONE);
		switchView.setVisibility(View.GONE);
		recordButton.setText("");
		recordButton.setSelected(true);
		// top bar
		headerRightText.setVisibility(View.GONE);
		playButton.setVisibility(View.GONE);

		// The timer fires at once and then every 1000 ms, and recordStartTime is the reference for
		// the elapsed time. The Handler binds to the calling thread's looper. Orientation updates
		// stay off until the review state re-enables them.
		recordStartTime = System.currentTimeMillis();
		Handler handler = new Handler();
		recordTask = new RecordTimerTask(this, handler);

		recordTimer = new Timer();
		recordTimer.scheduleAtFixedRate(recordTask, 0, 1000);
		orientationListener.disable();
	}

	private void showReviewState() {
		isRecording = false;
		isReviewing = true;
		// button
		thumbnailView.setVisibility(View.VISIBLE);
		// A null frame leaves the thumbnail as it was.
		lastFrame = MediaManager.getVideoFrame(tempFilePath);
		if (lastFrame != null) {
			thumbnailView.setImageBitmap(lastFrame);
		}
		cancelView.setVisibility(View.VISIBLE);
		switchView.setVisibility(View.GONE);
		recordButton.setText("重录");
		recordButton.setSelected(false);
		// top bar
		headerRightText.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.VISIBLE);

		// Needs orientationListener to exist already; onResume and showIdleState create it.
		orientationListener.enable();
	}

	final boolean beginRecording() {
		boolean result = false;
		// A front camera (cameraState 0) also passes sensorOrientation to the recorder. A false
		// result shows a permission hint and leaves the state unchanged.
		if (!cameraReady) {
			showToast("创建录像失败，请稍后重试");
		} else {
			lastFrame = null;
			if (cameraState == 0) {
				result = audioPlayer.startVideoRecording(tempFilePath, surfaceHolder, videoRotation, sensorOrientation);
			} else {
				result = audioPlayer.startVideoRecording(tempFilePath, surfaceHolder, videoRotation);
			}
			if (result) {
				showRecordingState();
			} else {
				showToast("请在设置中打开应用的录像和录音权限");
			}
		}
		return result;
	}

	final void endRecording() {
		Log.d("HwRecordVideoActivity", cameraReady + "");
		if (cameraReady) {
			mediaPlayer.setDisplay(surfaceHolder);
		}
		// Timer and task are set to null after cancelling, so a second call skips them.
		if (recordTimer != null) {
			recordTimer.cancel();
			recordTimer = null;
		}

		if (recordTask != null) {
			recordTask.cancel();
			recordTask = null;
		}

		try {
			// The recorder is stopped only when the file exists. Any exception while stopping or
			// while showing the review deletes the partial file and falls back to idle.
			if (new File(tempFilePath).exists()) {
				audioPlayer.stopVideoRecording();
			}
			showReviewState();
		} catch (Exception e) {
			Log.d("HwRecordVideoActivity", "stop error：" + e);
			deleteTempFile();
			showIdleState();
		}
	}

	final void deleteTempFile() {
		File f = new File(tempFilePath);
		// The isFile check keeps a directory at that path from being deleted.
		if (f.isFile() && f.exists()) {
			f.delete();
		}
	}

	private void initSurface() {
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(new RecordSurfaceCallback(this));
		surfaceHolder.setFormat(PixelFormat.RGBA_8888);
	}

	@Override
	public void startSubmitTask() {
		// Needs both the videoPath extra and the temp file, and either one missing gives the same
		// empty-video toast. Only when both are present is a confirmation asked before
		// RecordSaveClickListener runs.
		if (videoPath == null) {
			showToast("视频不能为空");
		} else {
			File videoFile = new File(tempFilePath);
			if (!videoFile.exists()) {
				showToast("视频不能为空");
			} else {
				showConfirmDialog("作业提交后不能修改，确认提交？", new RecordSaveClickListener(this), null);
			}
		}
	}

	private void initOrientationListener() {
		// Disabling the old listener first keeps only one listener enabled at a time.
		if (orientationListener != null) {
			orientationListener.disable();
		}
		orientationListener = new RecordOrientationListener(this, this);
		orientationListener.enable();
	}

	private void updateCameraRotation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		// Stops at the first front camera. If there is none, info holds the last camera checked.
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				break;
			}
		}
		int degree = getDisplayRotation(HwRecordVideoActivity.this);
		int result;
		// For example, a front sensor at 270 with the display at 90 gives (270 + 90) % 360 = 0,
		// then (360 - 0) % 360 = 0. A back sensor at 90 with the display at 0 gives (90 - 0 + 360)
		// % 360 = 90; the added 360 keeps the result non-negative.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degree) % 360;
			result = (360 - result) % 360;
		} else { // back-facing
			result = (info.orientation - degree + 360) % 360;
		}
		sensorOrientation = info.orientation;
		previewRotation = result;
	}

	private int getDisplayRotation(Activity activity) {
		int rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
		int degrees = 0;
		// Any rotation value outside the four cases stays 0.
		switch (rotation) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
		}
		return degrees;
	}

	/**
	 * Looks for the first camera facing the other way from cameraState; if none is found, nothing
	 * but the play button changes. Only the front branch computes previewRotation, while the back
	 * camera uses the preview overload without a rotation.
	 */
	final void switchCamera() {
		playButton.setVisibility(View.GONE);
		Camera.CameraInfo info = new Camera.CameraInfo();
		int number = Camera.getNumberOfCameras();
		for (int i = 0; i < number; i++) {
			Camera.getCameraInfo(i, info);
			if (cameraState == 1) {
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					// 切换 相机
					audioPlayer.stopPreview();
					audioPlayer.releaseCamera();
					try {
						updateCameraRotation();
						audioPlayer.startPreview(surfaceHolder, i, previewRotation);
					} catch (Exception e) {
						e.printStackTrace();
					}
					cameraState = 0;
					break;
				}
			} else {
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					audioPlayer.stopPreview();
					audioPlayer.releaseCamera();
					try {
						audioPlayer.startPreview(surfaceHolder, i);
					} catch (Exception e) {
						e.printStackTrace();
					}
					cameraState = 1;
					break;
				}
			}
		}
	}

	/**
	 * Splits milliseconds into minutes and seconds, with hours fixed at 00. For example, 75000
	 * gives "00:01:15", 65000 pads the seconds to "00:01:05", and zero or a negative value gives
	 * "00:00:00".
	 */
	final String formatDuration(long duration) {
		String result;
		if (duration <= 0) {
			result = "00:00:00";
		} else {
			long minutes = duration / 60000;
			long seconds = (duration % 60000) / 1000;
			if (seconds < 10) {
				result = "00:0" + minutes + ":0" + seconds;
			} else {
				result = "00:0" + minutes + ":" + seconds;
			}
		}
		return result;
	}

}
