/*
 * Wraps one shared MediaPlayer, MediaRecorder and Camera plus a bundled ffmpeg binary, so that
 * audio playback, microphone recording, camera preview and video recording all run through one
 * object. Each play or record call first stops the player and finishes any audio recording.
 * Finishing a recording transcodes its temporary file with ffmpeg into the requested path. Video
 * recording opens the camera through the preview path and unlocks it for the recorder, and
 * stopRecorder relocks and releases it. Answer audio is built by chaining ffmpeg commands through
 * runFfmpeg, and any nonzero exit becomes a ContentException.
 */
package com.zalbevia.student.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.zalbevia.network.ApiClient;
import com.zalbevia.student.R;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.response.vo.Media;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.Timeline;
import com.zalbevia.student.response.vo.Topic;
import com.zalbevia.util.DateFormatter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 管理音频视频的播放录制，包括和ffmpeg的交互，音视频质量统一控制
 */
public class MediaManager {
	/**
	 * The object handed out by getInstance; the Context passed when it is first created is kept
	 * and shared by every later caller.
	 */
	private static MediaManager instance;
	/**
	 * Shared by audio and video recording; it is set by a successful start and cleared by
	 * stopRecorder, and getRecordingAmplitude reads it.
	 */
	private MediaRecorder recorder;
	private Camera camera;
	private Camera.Size previewSize;
	/**
	 * Chosen in openCamera and applied in startVideoRecording only when non-null.
	 */
	private Camera.Size videoSize;
	/**
	 * Final path of the current audio recording; the recorder writes to this path plus ".tmp.aac",
	 * and finishAudioRecording turns that file into this one.
	 */
	private String recordPath;
	/**
	 * Exist only while playSegment plays a bounded segment; stopPlayback cancels and clears both.
	 */
	private Timer stopTimer;
	private TimerTask stopTask;
	/**
	 * Package-private so TimelineStopTask can poll its position; replaced on each play call, and
	 * released and nulled by stopPlayback.
	 */
	MediaPlayer player;
	private String currentPath;
	/**
	 * Holds the last explicit limit passed to startRecording; a null limit leaves it unchanged.
	 */
	private Integer maxDuration;
	/**
	 * True only after startRecording succeeds; finishAudioRecording clears it before transcoding.
	 */
	private boolean recording;
	/**
	 * Canonical path of the extracted binary, prefixed to every runFfmpeg command.
	 */
	private String ffmpegPath; // ffmpeg 路径
	/**
	 * Target size for chooseOptimalSize; height over width gives the 0.5625 ratio that camera
	 * sizes are matched against.
	 */
	private final int targetWidth = 960;
	private final int targetHeight = 540;
	/**
	 * 180000 ms, the video recorder's limit.
	 */
	private final int maxVideoDuration = 1000 * 60 * 3;
	/**
	 * 120000 ms, used when startRecording gets no limit.
	 */
	private final int maxAudioDuration = 1000 * 60 * 2;
	private final int retryCount = 10;
	private Context context;
	
	/**
	 * Double-checked locking: the outer null test skips the lock once an instance exists, and the
	 * inner test stops two threads that both passed the outer one from each constructing one.
	 */
	public static MediaManager getInstance(Context context) {
		if (MediaManager.instance == null) {
			synchronized (MediaManager.class) {
				if (MediaManager.instance == null) {
					instance = new MediaManager(context);
				}
			}
		}
		return instance;
	}

	public MediaManager(Context context) {
		// The binary is installed in the constructor, before any ffmpeg command can run on this
		// object.
		this.context = context;
		// 安装ffmpeg
		installFfmpeg(context, R.raw.ffmpeg3);
	}

	/**
	 * Gets a file's length in milliseconds by synchronously preparing a throwaway player; any
	 * failure is logged and gives 0, and the player is released in every case.
	 */
	public static int getDuration(String path) {
		int duration = 0;
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(path);
			mp.prepare();
			return mp.getDuration();
		} catch (Exception ex) {
			Log.d("HomeworkManager", "get duration error:" + ex.getMessage());
		} finally {
			mp.release();
		}
		return duration;
	}

	/**
	 * 获取视频缩略图
	 * 
	 * @param videoPath
	 *            视频文件路径
	 * @return 一帧图像或者null
	 */
	public static Bitmap getVideoFrame(String videoPath) {
		// Returns the sync frame nearest time 0; any failure, including a bad path, yields null,
		// and the retriever is released either way.
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoPath);
			bitmap = retriever
					.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
		} catch (Exception e) {
			Log.d("eeeeeeeeeeeeeeeee", e.getMessage());
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
		return bitmap;
	}

	/**
	 * Extraction is skipped whenever the file exists; a failed copy is deleted so a later install
	 * extracts the binary again.
	 */
	public void installFfmpeg(Context context, int resourceId) {
		// 安装ffmpeg
		File dir = context.getDir("bin", 0); // 取得应用的bin目录
		File f = new File(dir, "ffmpeg3"); // 确定存储的binary的文件名为ffmpeg3
		// 释放binary
		if (!f.exists()) {
			try {
				extractBinary(context, resourceId, f, "0755");
			} catch (IOException e) {
				e.printStackTrace();
				f.delete();
			} catch (InterruptedException e) {
				e.printStackTrace();
				f.delete();
			}
		}

		try {
			// Set even when extraction failed, so the failure shows up later as a failing
			// runFfmpeg result rather than here.
			ffmpegPath = f.getCanonicalPath();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void extractBinary(Context context, int resourceId, File f,
			String permissions) throws IOException, InterruptedException {
		// 将binary释放到指定路径
		String fp = f.getAbsolutePath();
		// The nested finally closes the input even if closing the output throws.
		FileOutputStream fos = new FileOutputStream(f);
		InputStream is = null;
		try {
			is = context.getResources().openRawResource(resourceId);
			byte[] buf = new byte[1024];
			int len;
			// Copies in 1 KB chunks until read reports end of stream.
			while ((len = is.read(buf)) > 0) {
				fos.write(buf, 0, len);
			}
		} finally {
			try {
				fos.close();
			} finally {
				if (is != null) {
					is.close();
				}
			}
		}
		// waitFor blocks until chmod has run, so the binary is executable once this returns.
		Runtime.getRuntime().exec("chmod " + permissions + " " + fp).waitFor();

	}

	/**
	 * Builds a dubbed video. The answer recordings are laid on a timeline padded with silence,
	 * then mixed with the video's second audio stream and muxed back with the unchanged video
	 * track. Every ffmpeg step runs before the old output file is deleted.
	 */
	public void composeAnswerAudio(String mp4AudioPath, String outputPath,
			Topic topic) {
		// Cache paths are joined to file names by plain string concatenation, so this directory
		// path is assumed to end with a separator.
		String tmpAudioPath = AppConfig.getCacheDirPath();
		// 按照题的先后依次插入空白和录音文件
		List<String> files = new ArrayList<String>();
		// Timeline cursor in ms: where the previous answer ends, that is, its timeline start plus
		// its recorded length.
		int start = 0;
		for (int i = 0; i < topic.questions.size(); i++) {
			Question question = topic.questions.get(i);
			Timeline t = question.timeline;
			// Example: an answer starts at 2000 ms and lasts 1500 ms, so start is 3500; the next
			// question starts at 5000, giving (5000 - 3500) / 1000 = 1.5 s of silence. Overlapping
			// or adjacent answers give a gap of zero or less and no silence file.
			float duration = (t.start - start) / 1000f;
			Log.d("empty duration", duration + "," + start + "," + t.start);
			if (duration > 0) {
				String f = tmpAudioPath + "empty_" + i + ".aac";
				createSilence(f, duration);
				files.add(f);
			}
			start = t.start;
			// If getDuration fails it adds 0, so the next gap is measured from this answer's
			// start.
			files.add(question.answerFilePath);
			start += getDuration(question.answerFilePath);
		}
		// 创建合成后的文件路径
		String joinAudioPath = tmpAudioPath + "joined_audio.aac";
		concatAudio(files, joinAudioPath);
		// 从mp4中提取bgm
		String mp4BgmPath = tmpAudioPath + "mp4_bgm.m4a";
		extractAudioTrack(mp4AudioPath, mp4BgmPath);
		// 混合配音和背景音
		String mixAudioPath = tmpAudioPath + "mix_audio.m4a";
		mixAudio(joinAudioPath, mp4BgmPath, mixAudioPath);
		// 输出配音到mp4文件
		File tmpOutputFile = new File(AppConfig.getCacheDirPath(), "cache.mp4");
		if (tmpOutputFile.exists()) {
			tmpOutputFile.delete();
		}
		muxVideo(mp4AudioPath, mixAudioPath, tmpOutputFile.getAbsolutePath());
		File outputFile = new File(outputPath);
		if (outputFile.exists()) {
			outputFile.delete();
		}
		outputFile = new File(outputPath);
		if (!tmpOutputFile.renameTo(outputFile)) {
			throw new ApiClient.ContentException("生成视频失败");
		} else
			Log.d("MediaManager", outputFile.exists() + ","
					+ outputFile.getAbsolutePath());
	}

	/**
	 * 创建空白音频,duration单位为秒
	 */
	private void createSilence(String emptyAudioPath, float duration) {
		// Generates mono 44.1 kHz silence of the given length in seconds from ffmpeg's anullsrc
		// source, encoded with libfdk_aac; -y overwrites files left by earlier runs.
		String cmd = "-y -t " + duration
				+ " -f lavfi -i anullsrc=r=44100:cl=mono -c libfdk_aac "
				+ emptyAudioPath;
		if (runFfmpeg(cmd) != 0) {
			throw new ApiClient.ContentException("创建空白填充配音音频失败");
		}
	}

	/**
	 * 将配音和空白片段合成无缝配音音频
	 */
	private void concatAudio(List<String> files, String joinAudioPath) {
		try {
			// Writes an ffmpeg concat list with one "file <path>" line per entry, in list order;
			// -safe 0 lets the list hold absolute paths. Paths are written unquoted, so they must
			// not contain spaces or quotes.
			File concatFile = new File(AppConfig.getCacheDirPath(),
					"concat.txt");
			FileWriter writer = new FileWriter(concatFile, false);
			try {
				for (String f : files) {
					writer.write("file " + f + "\n");
				}
				writer.flush();
			} finally {
				writer.close();
			}
			// Re-encodes rather than stream-copying, so the silence and recorded clips come out as
			// one AAC stream.
			String cmd = "-y -f concat -safe 0 -i "
					+ concatFile.getAbsolutePath()
					+ " -c libfdk_aac "
					+ joinAudioPath;
			if (runFfmpeg(cmd) != 0) {
				throw new ApiClient.ContentException("配音音频拼接失败");
			}
		} catch (IOException e) {
			e.printStackTrace();
			// An IOException while writing the list becomes the same ContentException as an ffmpeg
			// failure.
			throw new ApiClient.ContentException("配音音频拼接失败");
		}
	}

	/**
	 * 提取出视频的音轨，保留背景音
	 */
	private void extractAudioTrack(String mp4Path, String mp4BgmPath) {
		// -map 0:a:1 selects the input's second audio stream (zero-based) and copies it without
		// re-encoding; an input with fewer than two audio streams makes ffmpeg fail, and this
		// throws.
		String cmd = "-y -i " + mp4Path + " -map 0:a:1 -c copy " + mp4BgmPath;
		if (runFfmpeg(cmd) != 0) {
			throw new ApiClient.ContentException("配音视频音轨导出失败");
		}
	}

	/**
	 * 合成混音
	 */
	private void mixAudio(String inputAac, String mp4Bgm, String output) {
		// duration=longest keeps the mix as long as the longer input, and dropout_transition=0
		// makes volume renormalise at once when the shorter input ends.
		String cmd = "-y -i " + inputAac + " -i " + mp4Bgm
				+ " -filter_complex amix=inputs=2:duration=longest:dropout_transition=0 -c libfdk_aac "
				+ output;
		if (runFfmpeg(cmd) != 0) {
			throw new ApiClient.ContentException("配音音频和背景音合成失败");
		}
	}

	/**
	 * 将视频和音频轨道进行合成
	 */
	private void muxVideo(String mp4Path, String audioPath, String output) {
		// -map 0:v copy视频流而不重新编码
		String cmd = "-y -i " + mp4Path + " -i " + audioPath
				+ " -map 0:v -c:v copy -map 1 -c copy " + output;
		// The command takes the video from the first input and every stream from the second, all
		// stream-copied, so the mixed audio takes the place of the original audio tracks.
		if (runFfmpeg(cmd) != 0) {
			throw new ApiClient.ContentException("配音音频合成失败");
		}
	}

	/**
	 * Re-encodes to AAC at 44.1 kHz; finishAudioRecording relies on the ContentException thrown
	 * here to fall back to copying the raw recording.
	 */
	public void transcodeAudio(String aacPath, String outputPath) {
		String cmd = "-y -i " + aacPath + " -c libfdk_aac -ar 44100 "
				+ outputPath;
		if (runFfmpeg(cmd) != 0) {
			throw new ApiClient.ContentException("音频转码失败");
		}
	}

	/**
	 * Reads one process stream line by line and echoes it to standard output until end of stream,
	 * so ffmpeg does not stall on a full pipe.
	 */
	private class StreamGobbler extends Thread {
		InputStream is;

		StreamGobbler(InputStream is) {
			this.is = is;
		}

		@Override
		public void run() {
			try {
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				String line = null;
				while ((line = br.readLine()) != null)
					System.out.println(line);
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * Runtime.exec(String) splits the command on whitespace, so paths in cmd must contain no
	 * spaces. Returns ffmpeg's exit code (0 on success), or -1 when the process cannot start or
	 * the wait is interrupted; callers treat any nonzero value as failure.
	 */
	public int runFfmpeg(String cmd) {
		cmd = ffmpegPath + " " + cmd;
		try {
			Log.d("exec cmd", cmd);
			Process p = Runtime.getRuntime().exec(cmd);
			// 读取标准输出
			StreamGobbler outputGobbler = new StreamGobbler(p.getInputStream());

			// 读取错误输出
			StreamGobbler errorGobbler = new StreamGobbler(p.getErrorStream());

			// kick them off
			outputGobbler.start();
			// Both streams are drained on their own threads while waitFor blocks; if they went
			// unread, ffmpeg could stall once a pipe buffer filled.
			errorGobbler.start();

			return p.waitFor();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * -1 signals that no player is loaded.
	 */
	public int getCurrentPosition() {
		return player == null ? -1 : player.getCurrentPosition();
	}

	public void seekTo(int duration) {
		if (player != null) {
			player.seekTo(duration);
		}
	}

	public synchronized boolean play(String path) {
		return playAudio(path, 0);
	}

	/**
	 * Returns false when path is null, the file is missing or MediaPlayer.create returns null;
	 * currentPath is updated even when the file is missing. MediaPlayEvent is posted only after
	 * playback has started.
	 */
	public synchronized boolean playAudio(String path, int start) {
		boolean success = false;
		// Releasing the previous player first keeps at most one player alive.
		this.stopPlayback();
		// 出于统一保存，先停止录音，防止占用麦克风
		this.finishAudioRecording();
		if (path != null) {
			this.currentPath = path;
			File file = new File(path);
			if (!file.exists()) {
				return success;
			}
			Uri uri = Uri.fromFile(file);
			player = MediaPlayer.create(this.context, uri);
			if (player != null) {
				player.setOnErrorListener(new PlayerErrorListener(this));
				player.setOnCompletionListener(new PlayerCompletionListener(
						this));
				Log.d("MediaManager", " play audio start:" + start);
				// Seeking before start makes playback begin at start ms instead of 0.
				player.seekTo(start);
				player.start();
				// 广播事件开始播放了
				ResponseHolders.MediaPlayEvent event = new ResponseHolders.MediaPlayEvent();
				Media media = new Media();
				media.type = 1;
				event.setValue(media);
				EventBus.getInstance().post(event);
				success = true;
			} else {
				success = false;
			}

		}
		return success;
	}

	public boolean isPlaying() {
		return player != null ? player.isPlaying() : false;
	}

	/**
	 * Same flow as playAudio but bounded by a timeline. Example: start 3000, stop 8000 seeks to
	 * 3000 ms, and TimelineStopTask checks every 10 ms, calling stopPlayback once the position
	 * passes 8000. A null segment plays the whole file, and stop <= start lets it run to the end.
	 */
	public synchronized boolean playSegment(String path, Timeline segment) {
		boolean success = false;
		this.stopPlayback();
		// 出于统一保存，先停止录音，防止占用麦克风
		this.finishAudioRecording();
		if (path != null) {
			this.currentPath = path;
			File file = new File(path);
			if (!file.exists()) {
				return success;
			}
			Uri uri = Uri.fromFile(file);
			player = MediaPlayer.create(this.context, uri);
			if (player != null) {
				player.setOnErrorListener(new TimelineErrorListener(this));
				player.setOnCompletionListener(new TimelineCompletionListener(
						this));
				if (segment != null) {
					if (segment.start > 0) {
						player.seekTo(segment.start);
					}
					if ((segment.stop - segment.start) > 0) {

						stopTask = new TimelineStopTask(this, segment);
						stopTimer = new Timer();
						stopTimer.scheduleAtFixedRate(stopTask, 0, 10);
					}
				}

				player.start();
				// 广播事件开始播放了
				ResponseHolders.MediaPlayEvent event = new ResponseHolders.MediaPlayEvent();
				Media media = new Media();
				media.type = 1;
				event.setValue(media);
				EventBus.getInstance().post(event);
				success = true;
			} else {
				success = false;
			}
		}
		return success;
	}

	public String getCurrentPath() {
		return currentPath;
	}

	public void resume() {
		if (player != null) {
			player.start();
		}
	}

	public void pause() {
		if (player != null) {
			player.pause();
		}
	}

	/**
	 * Cancels the segment timer before releasing the player, so the polling task stops touching
	 * it. PlaybackStoppedEvent is posted only if the player was playing, and errors from stop are
	 * swallowed so that release always runs.
	 */
	public synchronized void stopPlayback() {
		if (this.stopTimer != null) {
			this.stopTimer.cancel();
			this.stopTimer = null;
		}
		if (this.stopTask != null) {
			this.stopTask.cancel();
			this.stopTask = null;
		}
		if (player != null) {
			Log.d(MediaManager.class.getName(), "close mediaPlayer");
			try {
				if (player.isPlaying()) {
					player.stop();
					// 广播停止播放了
					EventBus.getInstance().post(new ResponseHolders.PlaybackStoppedEvent());
				}
			} catch (Exception ex) {
				// 忽略发生错误时的停止
			}
			player.release();
			player = null;
		}
	}

	/**
	 * A null maxDuration falls back to the two-minute audio limit.
	 */
	public boolean startRecording(String path, Integer maxDuration) {
		return this.startRecording(path, maxDuration, null);
	}

	public boolean startRecording(String path, Integer maxDuration,
			MediaRecorder.OnInfoListener listener) {
		boolean success = false;
		this.stopPlayback();
		// 先停止已有的录音
		this.finishAudioRecording();
		this.recordPath = path;
		File recordFile = new File(recordPath);
		if (recordFile.exists()) {
			recordFile.delete();
		}
		// The recorder writes to path plus ".tmp.aac", and the requested path gets a file only
		// when finishAudioRecording transcodes or copies it. Old files at both paths are deleted
		// first.
		String tmpOutput = recordPath + ".tmp.aac";
		File tmpFile = new File(tmpOutput);
		if (tmpFile.exists()) {
			tmpFile.delete();
		}
		try {
			recorder = new MediaRecorder();
			if (listener != null) {
				recorder.setOnInfoListener(listener);
			}
			// MediaRecorder requires this order: source, output format, encoder and its settings,
			// output file, then prepare and start; other orders throw IllegalStateException.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setAudioSamplingRate(44100);
			// AAC at 44.1 kHz and 96 kbps.
			recorder.setAudioEncodingBitRate(96000);
			if (maxDuration == null) {
				recorder.setMaxDuration(this.maxAudioDuration);
			} else {
				this.maxDuration = maxDuration;
				recorder.setMaxDuration(maxDuration);
			}
			recorder.setOutputFile(tmpOutput);
			recorder.getMaxAmplitude();
			recorder.prepare();
			recorder.start();
			success = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			// Any failure here releases the recorder and is reported to the user as a missing
			// recording permission; recording stays false.
			if (this.context != null) {
				Toast.makeText(context,
						"录音权限获取失败！请在权限管理中打开录音权限！", Toast.LENGTH_SHORT).show();
			}
			success = false;
		}
		recording = success;

		return success;

	}
  /**
   * -1 means no recorder and 1 means the read threw; otherwise the value is getMaxAmplitude's peak
   * since the previous call, so polling at a steady rate tracks the input level.
   */
  public int getRecordingAmplitude() {
	  int volumn = -1;
	  if (recorder != null) {
			try {
				volumn = Math.abs(recorder.getMaxAmplitude());
			} catch (Exception ex) {
				ex.printStackTrace();
				volumn = 1;
			}
		}
	  return volumn;
  }
	/**
	 * 结束录音并且保存
	 */
	public void finishAudioRecording() {
		// Stops the recorder, ignoring errors. Only if a recording was running does it transcode
		// the temp file into recordPath; on a ContentException the temp file is copied unchanged,
		// and it is deleted afterwards in every case.
		try {
			stopRecorder();
		} catch (Exception ex) {
			// And that's cool.
		}
		String tmpOutput = this.recordPath + ".tmp.aac";
		File tmpFile = null;
		if (this.recording) {
			try {
				// Cleared before transcoding, so a failure or a repeated call does not process the
				// same file again.
				recording = false;
				tmpFile = new File(tmpOutput);
				if (tmpFile.exists()) {
					this.transcodeAudio(tmpOutput, this.recordPath);
				}
			} catch (ApiClient.ContentException ex) {
				// 转码失败时，直接使用tmp文件作为录音文件
				DateFormatter.copyFile(tmpOutput, this.recordPath);
			} catch (Exception ex) {
				Log.d("MediaManager", "stop record audio failed:" + ex);
			} finally {
				if (tmpFile != null) {
					tmpFile.delete();
				}
			}
		}
	}

	public boolean startPreview(SurfaceHolder holder) {
		return startPreview(holder, null, null);
	}

	public boolean startPreview(SurfaceHolder holder, Integer cameraIndex) {
		return this.startPreview(holder, cameraIndex, null);
	}

	public boolean startPreview(SurfaceHolder holder, Integer cameraIndex,
			Integer cameraOrientation) {
		// Opens and configures the camera only when none is open; with a camera already open it
		// returns true without using holder or the other arguments.
		if (camera == null) {
			try {
				// 打开摄像头
				camera = this.openCamera(cameraIndex);
				if (cameraOrientation != null) {
					camera.setDisplayOrientation(cameraOrientation);
				}
				// 链接预览界面
				camera.setPreviewDisplay(holder);
				// 开始预览
				camera.startPreview();
			} catch (RuntimeException ex) {
				// 打开摄像头失败时camera仍为null
				if (camera != null) {
					// openCamera assigns camera before configuring it, so a failure after
					// Camera.open still releases the device here.
					camera.stopPreview();
					camera.release();
				}
				camera = null;
				return false;
			} catch (Exception ex) {
				// Checked failures, such as an IOException from setPreviewDisplay, return false
				// but leave the camera open.
				ex.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * Reattaches an already open camera to a new surface; returns true without doing anything when
	 * no camera is open.
	 */
	public boolean resumePreview(SurfaceHolder holder) {
		if (camera != null) {
			try {
				// 链接预览界面
				camera.setPreviewDisplay(holder);
				// 开始预览
				camera.startPreview();
			} catch (RuntimeException ex) {
				camera.stopPreview();
				camera.release();
				camera = null;
				return false;
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			}
		}
		return true;
	}

	public void stopPreview() {
		if (camera != null) {
			camera.stopPreview(); // stop the preview
			// The preview callback is cleared before release.
			camera.setPreviewCallback(null);
			camera.release(); // release the camera for other applications
			camera = null;
		}
	}

	/**
	 * lock() takes the camera back from MediaRecorder after startVideoRecording unlocked it;
	 * errors are logged, not thrown, because stopRecorder calls this from its finally block.
	 */
	public void releaseCameraSafely() {
		try {
			if (camera != null) {
				camera.lock();
				camera.release();
				camera = null;
			}
		} catch (Exception ex) {
			Log.d("MediaManger", "close camera:" + ex);
		}
	}

	/**
	 * Releases without stopping the preview or relocking.
	 */
	public void releaseCamera() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	public boolean startVideoRecording(String path, SurfaceHolder holder,
			int orientation) {
		return this.startVideoRecording(path, holder, orientation, null);
	}

	/**
	 * Opens the default camera through startPreview(holder); cameraPosition only changes the
	 * orientation hint. Returns startPreview's result, or false if any step throws, in which case
	 * the recorder and camera are both released.
	 */
	public boolean startVideoRecording(String path, SurfaceHolder holder,
			int orientation, Integer cameraPosition) {
		File recordFile = new File(path);
		if (recordFile.exists()) {
			recordFile.delete();
		}

		boolean cameraLoaded;
		try {
			recorder = new MediaRecorder();
			cameraLoaded = this.startPreview(holder);
			// If startPreview failed, camera is null and this line throws, which the catch turns
			// into false. Stopping the preview and unlocking hand the camera over to
			// MediaRecorder.
			camera.stopPreview();
			camera.unlock();
			recorder.setCamera(camera);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			// 注意这里显示设置的视频的尺寸是setVideoSize（width，height），这里的宽高应该由camera支持的尺寸确定
			if (videoSize != null) {
				recorder.setVideoSize(videoSize.width, videoSize.height);
			}
			// Example with cameraPosition 90: orientation 180 stays 180, 0 becomes 270 - 90 = 180,
			// and any other value becomes 90. With cameraPosition null, the caller's orientation
			// is passed on unchanged.
			if (cameraPosition != null) {
				if (orientation == 180) {
					orientation = 180;
				} else if (orientation == 0) {
					orientation = 270 - cameraPosition;
				} else {
					orientation = cameraPosition;
				}
			}
			recorder.setOrientationHint(orientation);

			// H.264 video at 512000 bps; AAC audio at 44.1 kHz and 96 * 1024 = 98304 bps.
			recorder.setVideoEncodingBitRate(512 * 1000);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setAudioSamplingRate(44100);
			recorder.setAudioEncodingBitRate(96 * 1024);
			// 3分钟
			recorder.setMaxDuration(this.maxVideoDuration);

			// Output file
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
		} catch (Exception ex) {
			ex.printStackTrace();
			cameraLoaded = false;
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			this.releaseCamera();
		}
		return cameraLoaded;
	}

	public void stopVideoRecording() throws Exception {
		stopRecorder();
	}

	/**
	 * MediaRecorder.stop throws when no valid data was captured; the finally still releases the
	 * camera and the recorder and clears the field, and the exception then propagates.
	 */
	private void stopRecorder() throws Exception {
		if (recorder != null) {
			try {
				recorder.stop();
			} finally {
				this.releaseCameraSafely();
				recorder.release();
				recorder = null;
			}
		}
	}

	/**
	 * Camera.open() without an index opens the first back-facing camera. Parameters are read,
	 * changed locally and applied in one setParameters call at the end.
	 */
	private Camera openCamera(Integer cameraIndex) {
		Camera cameraInstance;
		if (cameraIndex == null) {
			cameraInstance = Camera.open();
		} else {
			cameraInstance = Camera.open(cameraIndex);
		}
		// assigned early so startPreview can release it if the setup below throws
		camera = cameraInstance;
		Camera.Parameters cameraParam = cameraInstance.getParameters();

		previewSize = this.chooseOptimalSize(
				cameraParam.getSupportedPreviewSizes(), targetWidth,
				targetHeight);
		// chooseOptimalSize有可能会选择一个supportedVideoSizes中不支持的size，这里就需要检测videoSize是否支持
		if (cameraParam.getSupportedVideoSizes() != null) {
			videoSize = this.chooseOptimalSize(
					cameraParam.getSupportedVideoSizes(), targetWidth,
					targetHeight);
		} else {
			// A null video size list means the device records at preview sizes, so the preview
			// list is used instead.
			videoSize = this.chooseOptimalSize(
					cameraParam.getSupportedPreviewSizes(), targetWidth,
					targetHeight);
		}

		// 设置预显示为竖屏，而不是camera的输出方向
		cameraInstance.setDisplayOrientation(90);

		Log.d("MediaManager", "optimal width:" + previewSize.width
				+ ",optimal height:" + previewSize.height);
		cameraParam.setPreviewSize(previewSize.width, previewSize.height);
		// 是否支持连续自动聚焦
		List<String> focusModes = cameraParam.getSupportedFocusModes();
		if (focusModes != null) {
			if (focusModes
					.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				cameraParam
						.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			}
		}
		try {
			// A null callback starts one focus pass; if it throws, pending focus is cancelled and
			// setup continues.
			cameraInstance.autoFocus(null);
		} catch (Exception ex) {
			Log.d("MediaManager error", ex.getMessage() + ex);
			cameraInstance.cancelAutoFocus();
		}
		cameraInstance.setParameters(cameraParam);
		return cameraInstance;
	}

	/**
	 * Recomputes from the open camera's supported sizes, giving the same choice openCamera made;
	 * returns null when no camera is open.
	 */
	public Camera.Size getPreviewSize() {
		if (camera != null) {
			previewSize = this.chooseOptimalSize(camera.getParameters()
					.getSupportedPreviewSizes(), targetWidth, targetHeight);
			return this.previewSize;
		}
		return null;
	}

	/**
	 * Returns null for a null list. The first pass keeps sizes whose height/width ratio is within
	 * 0.1 of the target's, and the one whose height is closest to the target height wins, with
	 * later entries winning ties. If none passes, the second pass ignores the ratio. Example: for
	 * 960x540 (0.5625), 640x480 (0.75) is skipped, 1280x720 differs by 180, and 960x540 wins with
	 * 0.
	 */
	private Camera.Size chooseOptimalSize(List<Camera.Size> sizes, int targetWidth,
			int targetHeight) {
		Camera.Size optimalSize = null;
		if (sizes == null) {
			return optimalSize;
		}
		double ASPECT_TOLERANCE = 0.1;
		double targetRatio = (double) targetHeight / targetWidth;

		// Try to find an size match aspect ratio and size
		double minDiff = Double.MAX_VALUE;
		for (Camera.Size size : sizes) {
			Log.d("MediaManager", "width:" + size.width + ",height:"
					+ size.height);
			double ratio = (double) size.height / size.width;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
				continue;
			if (Math.abs(size.height - targetHeight) <= minDiff
					&& Math.abs(size.width - targetWidth) <= Double.MAX_VALUE) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
				targetWidth = Math.abs(size.width - targetWidth);
			}
		}

		// Cannot find the one match the aspect ratio, ignore the requirement
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes) {
				if (Math.abs(size.height - targetHeight) <= minDiff
						&& Math.abs(size.width - targetWidth) <= Double.MAX_VALUE) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
					targetWidth = Math.abs(size.width - targetWidth);
				}
			}
		}
		return optimalSize;
	}
}
