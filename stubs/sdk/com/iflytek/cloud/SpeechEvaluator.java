/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechEvaluator (a cloud speech scorer, not rebuilt
 * here). It records from the device's microphone (Android AudioRecord, 16 kHz mono 16-bit) until
 * stopEvaluating, saves the recording as WAV at the ise_audio_path parameter, and answers through
 * the listener with an ISE result in iFlytek's XML shape, scored by EvaluationScorer from that recording
 * and the given text. Listener calls come on the main thread.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Records one reading of a text at a time and scores it. */
public class SpeechEvaluator {
    static final int SAMPLE_RATE = 16000;

    private final Map<String, String> parameters = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Session session;

    private SpeechEvaluator() {
    }

    /** The initListener (iFlytek's InitListener) is not called: there is no engine to start. */
    public static SpeechEvaluator createEvaluator(Context context, Object initListener) {
        return new SpeechEvaluator();
    }

    /** Takes a parameter; of them the stand-in reads ise_audio_path, where the WAV goes. */
    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    /** Starts recording a reading of text; an evaluation still running is dropped unanswered. */
    public void startEvaluating(String text, String params, EvaluatorListener listener) {
        if (session != null) {
            session.cancelled = true;
        }
        session = new Session(text == null ? "" : text, parameters.get("ise_audio_path"), listener);
        new Thread(session, "SpeechEvaluator").start();
    }

    /** True from the start until the result or error is delivered. */
    public boolean isEvaluating() {
        return session != null;
    }

    /** Ends the recording; the result follows through the listener. */
    public void stopEvaluating() {
        Session current = session;
        if (current != null) {
            current.stopped = true;
        }
    }

    /** One evaluation: records on its own thread, then scores and answers. */
    private final class Session implements Runnable {
        final String text;
        final String wavPath;
        final EvaluatorListener listener;
        volatile boolean stopped;
        volatile boolean cancelled;

        Session(String text, String wavPath, EvaluatorListener listener) {
            this.text = text;
            this.wavPath = wavPath;
            this.listener = listener;
        }

        @Override
        public void run() {
            byte[] pcm = record();
            if (pcm == null || cancelled) {
                return;
            }
            post(listener::onEndOfSpeech);
            try {
                if (wavPath != null) {
                    writeWav(new File(wavPath), pcm);
                }
            } catch (IOException e) {
                fail("录音文件保存失败: " + e.getMessage());
                return;
            }
            final EvaluatorResult result = new EvaluatorResult(EvaluationScorer.score(text, pcm));
            post(() -> {
                finish();
                listener.onResult(result, true);
            });
        }

        /** The recorded audio, or null after a failure (already reported) or a cancel. */
        private byte[] record() {
            AudioRecord recorder;
            try {
                int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 6400));
            } catch (RuntimeException e) {
                // E.g. a SecurityException without the RECORD_AUDIO permission.
                fail("启动录音失败");
                return null;
            }
            try {
                if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                    fail("启动录音失败");
                    return null;
                }
                recorder.startRecording();
                if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    fail("启动录音失败");
                    return null;
                }
                post(listener::onBeginOfSpeech);
                ByteArrayOutputStream pcm = new ByteArrayOutputStream();
                // 100 ms of audio a piece.
                byte[] buffer = new byte[SAMPLE_RATE / 10 * 2];
                long startedAt = System.nanoTime();
                while (!stopped && !cancelled) {
                    int read = recorder.read(buffer, 0, buffer.length);
                    if (read < 0) {
                        fail("录音失败");
                        return null;
                    }
                    pcm.write(buffer, 0, read);
                    final byte[] piece = Arrays.copyOf(buffer, read);
                    final int volume = EvaluationScorer.volume(piece);
                    post(() -> listener.onVolumeChanged(volume, piece));
                    // A microphone gives audio as fast as time passes; where read returns at once
                    // (an emulated device), the loop waits so the recording is as long as it lasted.
                    // Wall-clock time, as an emulated device's own clock need not move meanwhile.
                    long ahead = pcm.size() * 1000L / (SAMPLE_RATE * 2) - (System.nanoTime() - startedAt) / 1000000;
                    if (ahead > 0) {
                        try {
                            Thread.sleep(ahead);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                }
                recorder.stop();
                return pcm.toByteArray();
            } finally {
                recorder.release();
            }
        }

        private void fail(String description) {
            final SpeechError error = new SpeechError(SpeechError.ERROR_AUDIO_RECORD, description);
            post(() -> {
                finish();
                listener.onError(error);
            });
        }

        private void finish() {
            if (session == this) {
                session = null;
            }
        }

        /** Runs on the main thread unless this evaluation was dropped meanwhile. */
        private void post(final Runnable call) {
            main.post(() -> {
                if (!cancelled) {
                    call.run();
                }
            });
        }
    }

    /** Writes 16 kHz mono 16-bit PCM as a WAV file (a 44-byte RIFF header, then the samples). */
    static void writeWav(File file, byte[] pcm) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        header.put("data".getBytes()).putInt(pcm.length);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(pcm);
        }
    }
}
