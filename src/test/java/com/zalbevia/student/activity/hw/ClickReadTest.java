/*
 * Drives the click-read homework screen under Robolectric: it grants recording and storage
 * permissions, opens homework 2 from its cover and checks what region taps and the record,
 * re-record, next, previous and submit buttons do. tap turns fractions into pixels on the image of
 * the page the pager shows, and pause lets real time pass so the screen's guard against quick
 * repeated taps accepts the next click. Takes are faked as files at the homework manager's AAC
 * path, the one in progress with a ".tmp.aac" suffix, written before the second, stopping click on
 * the record container.
 */
package com.zalbevia.student.activity.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.response.vo.Question;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Click-read homework (type 6), recorded without the scorer as the homework says. */
@RunWith(RobolectricTestRunner.class)
public class ClickReadTest {

    /**
     * Supplies the context, activity lookup through next, and the idle helpers that every step
     * below waits with.
     */
    @Rule
    public AppRule app = new AppRule();

    /** Taps the page picture shown at the given fractions of its width and height. */
    static void tap(HwClickReadActivity screen, float x, float y) {
        android.support.v4.view.ViewPager pager = screen.clickReadFragment.viewPager;
        // The pager's current item decides which page gets the tap, so taps follow page changes
        // made by next and prev.
        View page = screen.clickReadFragment.adapter.getItemView(pager.getCurrentItem());
        View image = page.findViewById(R.id.item_clickread_zoomimage);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent; coordinates are fractions of the laid-out size, so 0.3 of a
        // 1000-pixel-wide image gives x = 300, and an image with no size yet gets every tap at
        // 0,0.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                x * image.getWidth(), y * image.getHeight(), 0));
    }

    /** Waits out the app's guard against fast repeated taps (half a second of real time). */
    static void pause(AppRule app) {
        // 600 ms leaves a margin over the half-second guard; the wall clock is polled so only real
        // time counts.
        long end = System.currentTimeMillis() + 600;
        app.idleUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void hearsRecordsAndRerecordsRegionsPageByPage() {
        shadowOf((Application) app.context).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Homework 2 is opened from its cover and started, as a student would.
        HwJobs.openCover(app, 2).findViewById(R.id.hwcover_start_btn).performClick();
        HwClickReadActivity screen = app.next(HwClickReadActivity.class);
        app.idleFor(2000);
        // This homework is set not to play on by itself.
        assertNull(screen.audioPlayer.getCurrentPath());
        // Each question's local audio is made playable only after the no-autoplay check above.
        for (Question q : screen.homeworkManager.getAllQuestions()) {
            HwJobs.playable(screen.homeworkManager.toLocalPath(q.audioUrl), 1000);
        }

        // A tap on the panda's region reads it.
        tap(screen, 0.3f, 0.4f);
        Question panda = screen.homeworkManager.getCurrentQuestion();
        assertEquals(3111, panda.id);
        assertEquals(screen.homeworkManager.toLocalPath(panda.audioUrl), screen.audioPlayer.getCurrentPath());
        assertTrue(screen.audioPlayer.isPlaying());

        // Recorded, the region is done; re-recording takes it back.
        String path = screen.homeworkManager.getAacPath(panda.topicId, panda.id);
        // Without this wait the record click right after the tap would fall inside the repeat-tap
        // guard.
        pause(app);
        screen.clickReadRecordContainer.performClick();
        app.idleFor(500);
        assertEquals("结束录音", screen.recordText.getText().toString());
        // The take in progress goes where the recorder writes it; the final path is made playable
        // so the stop can replay it.
        HwJobs.writeRecording(path + ".tmp.aac");
        HwJobs.playable(path, 1000);
        pause(app);
        screen.clickReadRecordContainer.performClick();
        // Stopping ends asynchronously: the re-record button appears and the player switches to
        // the saved take.
        app.idleUntil(() -> screen.rerecordContainer.getVisibility() == View.VISIBLE
                && path.equals(screen.audioPlayer.getCurrentPath()));
        TextView title = screen.findViewById(R.id.header_title);
        assertEquals("已完成1/3", title.getText().toString());
        // Re-recording shows the record button again and drops the region from the done count.
        screen.rerecordContainer.performClick();
        assertEquals(View.VISIBLE, screen.clickReadRecordContainer.getVisibility());
        assertEquals("已完成0/3", title.getText().toString());

        // Next goes to the second region, then to the next page.
        screen.nextButton.performClick();
        assertEquals(3112, screen.homeworkManager.getCurrentQuestion().id);
        // A second next runs off the last region of page 0, so the pager moves to page 1 and its
        // first region.
        screen.nextButton.performClick();
        app.idleFor(1500);
        assertEquals(1, screen.clickReadFragment.viewPager.getCurrentItem());
        assertEquals(3121, screen.homeworkManager.getCurrentQuestion().id);
        screen.prevButton.performClick();
        app.idleFor(1500);
        assertEquals(0, screen.clickReadFragment.viewPager.getCurrentItem());
    }

    @Test
    public void aTooShortTakeIsDroppedAndAnUnfinishedHomeworkIsNotSubmitted() throws IOException {
        shadowOf((Application) app.context).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HwJobs.openCover(app, 2).findViewById(R.id.hwcover_start_btn).performClick();
        HwClickReadActivity screen = app.next(HwClickReadActivity.class);
        app.idleFor(2000);
        Question panda = screen.homeworkManager.getCurrentQuestion();
        String path = screen.homeworkManager.getAacPath(panda.topicId, panda.id);

        pause(app);
        screen.clickReadRecordContainer.performClick();
        app.idleFor(500);
        // 100 zero bytes is written as the take; on stop the screen rejects it as too short.
        Files.write(new File(path + ".tmp.aac").toPath(), new byte[100]);
        pause(app);
        screen.clickReadRecordContainer.performClick();
        app.idleUntil(() -> "录音时间太短了".equals(ShadowToast.getTextOfLatestToast()));
        app.idleFor(500);
        // The rejected take never reaches the final path.
        assertFalse(new File(path).exists());
        assertEquals("已完成0/3", ((TextView) screen.findViewById(R.id.header_title)).getText().toString());

        // Submitting with an unrecorded first question shows a toast and opens no new dialog, so
        // the latest dialog stays the same.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.header_right_text_btn).performClick();
        app.idleUntil(() -> "你的第1题还没有录音呢".equals(ShadowToast.getTextOfLatestToast()));
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
