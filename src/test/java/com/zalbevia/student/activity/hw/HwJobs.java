package com.zalbevia.student.activity.hw;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.zalbevia.student.ApiCall;
import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.book.BookDetailActivity;
import com.zalbevia.student.manager.StudentApi;
import com.zalbevia.student.response.BookDetailResponse;
import com.zalbevia.student.response.StudentHwResponse;
import com.zalbevia.student.response.vo.Book;
import com.zalbevia.student.response.vo.StudentHomework;
import com.zalbevia.util.PrefsUtils;

import android.content.Intent;
import android.media.AudioRecord;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * What the homework job tests share: the seeded student's homework opened from its cover as the
 * homework list opens it, and a microphone that hears a reading or silence.
 */
final class HwJobs {

    private HwJobs() {
    }

    /** The seeded student of class 2, who has the dubbing, vertical-read and video homework. */
    static final String LUCY = "13800000004";

    /** Logs in and opens the cover of the student's copy of the seeded homework, fully loaded. */
    static HwCoverActivity openCover(AppRule app, int homeworkId) {
        return openCover(app, AppRule.MOBILE, homeworkId);
    }

    static HwCoverActivity openCover(AppRule app, String mobile, int homeworkId) {
        app.logIn(mobile);
        StudentHwResponse unfinished = ApiCall.await(app, call -> new StudentApi(app.context).getUnfinishedHw(1, 50, call));
        StudentHomework found = null;
        for (StudentHomework sh : unfinished.homeworkList) {
            if (sh.homeworkId == homeworkId) {
                found = sh;
            }
        }
        assertNotNull("homework " + homeworkId + " is not to do", found);
        HwCoverActivity.startHwCover(app.context, found);
        HwCoverActivity cover = app.next(HwCoverActivity.class);
        View start = cover.findViewById(R.id.hwcover_start_btn);
        app.idleUntil(() -> start.getVisibility() == View.VISIBLE && cover.progressDialog == null);
        return cover;
    }

    /**
     * Opens the book's detail screen, taps its first lesson (or topic) and chooses the practice
     * mode (自学); the lesson is downloaded and its screen started.
     */
    static void openPractice(AppRule app, int bookId) {
        Book book = ApiCall.<BookDetailResponse>await(app,
                call -> new StudentApi(app.context).getBookDetail(bookId, true, call)).book;
        assertNotNull("no book " + bookId, book);
        Intent intent = new Intent(app.context, BookDetailActivity.class).putExtra("INTENT_BOOK", PrefsUtils.toJson(book));
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        ListView lessons = detail.findViewById(R.id.bookdetail_listview);
        lessons.getAdapter().getView(1, null, lessons).findViewById(R.id.item_book_cover).performClick();
        GridView modes = detail.findViewById(R.id.bookdetail_booktype_grid);
        app.idleUntil(() -> modes.getAdapter() != null);
        MixedTest.choose(modes, 1);
        app.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
    }

    /** The microphone hears a steady voice (a 220 Hz tone at about -10 dBFS), or silence. */
    static void microphone(boolean voice) {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            long sample;

            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2, sample++) {
                    short s = voice ? (short) (10000 * Math.sin(2 * Math.PI * 220 * sample / 16000.0)) : 0;
                    buffer[offset + i] = (byte) s;
                    buffer[offset + i + 1] = (byte) (s >> 8);
                }
                return size;
            }
        });
    }

    /** The microphone fails: each read reports an error. */
    static void brokenMicrophone() {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                return AudioRecord.ERROR;
            }
        });
    }

    /**
     * Writes what Robolectric's MediaRecorder leaves out: the file it records into, here a second
     * of a voice as 16 kHz WAV (ffmpeg reads it whatever its name says).
     */
    static void writeRecording(String path) {
        int samples = 16000;
        ByteBuffer wav = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + 2 * samples).put("WAVE".getBytes()).put("fmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(2 * samples);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (10000 * Math.sin(2 * Math.PI * 220 * i / 16000.0)));
        }
        try {
            Files.write(new File(path).toPath(), wav.array());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes what Robolectric's MediaRecorder leaves out of a video recording: three seconds of
     * picture and sound as MP4, made by ffmpeg at the bit rate the app records at (some 200 KB).
     */
    static void writeVideo(String path) {
        try {
            Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                    "testsrc=duration=3:size=640x360:rate=25", "-f", "lavfi", "-i", "sine=duration=3",
                    "-b:v", "512k", "-shortest", path).inheritIO().start();
            if (ffmpeg.waitFor() != 0) {
                throw new IOException("ffmpeg failed");
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Robolectric's media player knows a file only when told its length: the file at path plays
     * for the given milliseconds, whether opened by path or by file URI.
     */
    static void playable(String path, int millis) {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(millis, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.fromFile(new File(path))), info);
    }
}
