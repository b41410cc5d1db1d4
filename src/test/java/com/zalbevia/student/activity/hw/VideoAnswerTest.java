/*
 * Tests the seeded video homework 9 of LUCY from cover to submission. Camera, audio and storage
 * permissions are granted first, the example video is opened from the cover, and the recording
 * screen's surface is created by hand. tapRecord starts and stops a take, but Robolectric's
 * recorder writes nothing, so writeVideo fills the take's temp file between the two taps. A
 * reviewed take is dropped and recorded again before submitting.
 */
package com.zalbevia.student.activity.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;

import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.VideoActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Video answer homework (type 5): recorded with the camera, reviewed, re-recorded, submitted. */
@RunWith(RobolectricTestRunner.class)
public class VideoAnswerTest {

    @Rule
    public AppRule app = new AppRule();

    /** Taps the record button once the fast-tap guard allows, and lets the screen act. */
    static void tapRecord(AppRule app, HwRecordVideoActivity screen) {
        // The pause lets the screen's guard against fast taps accept the next one.
        ClickReadTest.pause(app);
        screen.findViewById(R.id.recordvideo_recordbtn).performClick();
        app.idleFor(200);
    }

    @Test
    public void recordsReviewsRerecordsAndSubmits() {
        // Permissions are granted before the cover opens, so the recording screen can use the
        // camera and microphone.
        shadowOf((Application) app.context).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HwCoverActivity cover = HwJobs.openCover(app, HwJobs.LUCY, 9);

        // The cover plays the example video.
        cover.findViewById(R.id.hwcover_info_img).performClick();
        // getNextStartedActivity also removes the intent, so the review intent below is the next
        // one.
        Intent example = shadowOf((Application) app.context).getNextStartedActivity();
        assertEquals(cover.homeworkManager.toLocalPath(cover.homeworkManager.getTopic(0).mediaUrl),
                example.getStringExtra("INTENT_VIDEO_PATH"));

        cover.findViewById(R.id.hwcover_start_btn).performClick();
        // A short idle lets the start tap launch the recording screen before it is fetched.
        app.idleFor(200);
        HwRecordVideoActivity screen = app.next(HwRecordVideoActivity.class);
        SurfaceView surface = screen.findViewById(R.id.recordvideo_surface);
        // Robolectric's fake surface holder never creates a surface, so each registered callback
        // is told of one here.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        Button record = screen.findViewById(R.id.recordvideo_recordbtn);

        // A first take, reviewed, then dropped for a second one.
        tapRecord(app, screen);
        assertTrue(screen.isRecording);
        // The video is written while recording, so the stopping tap finds a real file at the temp
        // path.
        HwJobs.writeVideo(screen.tempFilePath);
        tapRecord(app, screen);
        // Once stopped, the record button offers to record again.
        assertEquals("重录", record.getText().toString());
        screen.findViewById(R.id.recordvideo_playbtn).performClick();
        // The play button reviews the take in VideoActivity, given the temp file's path.
        Intent review = shadowOf((Application) app.context).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(screen.tempFilePath, review.getStringExtra("INTENT_VIDEO_PATH"));
        tapRecord(app, screen);
        // Tapping record again after a take deletes that take's file.
        assertFalse(new File(screen.tempFilePath).exists());
        tapRecord(app, screen);
        HwJobs.writeVideo(screen.tempFilePath);
        // The second take is started, filled and stopped like the first.
        tapRecord(app, screen);

        // Submitted: the video goes to the object storage, the homework is done.
        SubmitTest.submit(app, screen);
        app.idleUntil(screen::isFinishing);
        // Only the start of the toast is checked, since the rest holds the credit.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("作业提交成功"));
    }
}
