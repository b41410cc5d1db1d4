/*
 * Drives the video screens of a marked dubbing answer under Robolectric. cover() logs in, fetches
 * the finished homework, opens the cover for homework 4 and waits for its answer video to
 * download; each test then taps the cover's start button to reach a player screen. The @Before
 * provider gives every media source a 2000 ms length, and the total-time label and seek bounds
 * depend on it. The landscape test fires the surface callbacks by hand, drags the seek bar, taps
 * the picture and listens on the app's event bus for the position posted on close. The portrait
 * test registers rotated video metadata before starting, so the upright screen is chosen and
 * sized.
 */
package com.zalbevia.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalbevia.student.ApiCall;
import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.hw.HwBaseActivity;
import com.zalbevia.student.activity.hw.HwCoverActivity;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.EventBus;
import com.zalbevia.student.manager.StudentApi;
import com.zalbevia.student.response.StudentHwResponse;
import com.zalbevia.student.response.vo.StudentHomework;
import com.zalbevia.view.VideoView;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The video screens, from the cover of the seeded student's marked dubbing (a video answer). */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Runs before every test, so the 2000 ms length is in place before any player prepares; the 0
     * is the provider's preparation delay.
     */
    @Before
    public void media() {
        // Robolectric's player knows no file's length: every one plays for 2 s, as the backend's.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    /** The cover of the marked dubbing, opened as a row of the finished list opens it, its video downloaded. */
    private HwCoverActivity cover() {
        app.logIn();
        // Blocks until the finished-homework call answers; the list it returns must hold the
        // seeded dubbing, homework id 4.
        StudentHwResponse finished = ApiCall.await(app, call -> new StudentApi(app.context).getFinishedHw(1, 30, call));
        StudentHomework dubbing = null;
        // Scans every row; if id 4 appeared twice, the later row would win.
        for (StudentHomework row : finished.homeworkList) {
            if (row.homeworkId == 4) {
                dubbing = row;
            }
        }
        assertNotNull("no marked dubbing", dubbing);
        Intent intent = HwBaseActivity.createStudentIntent(app.context, HwCoverActivity.class, dubbing);
        HwCoverActivity cover = Robolectric.buildActivity(HwCoverActivity.class, intent).setup().get();
        // Idles the looper until the cover shows its content; the file check below then confirms
        // the answer video arrived with a nonzero length.
        app.idleUntil(() -> cover.findViewById(R.id.hwcover_scroll).getVisibility() == View.VISIBLE);
        assertTrue(new File(cover.homeworkManager.getCurrentAnswerMediaPath()).length() > 0);
        return cover;
    }

    /** The system makes the screen's surface. */
    private static void surfaceCreated(SurfaceView view) {
        // The fake holder only records callbacks and never fires them, so each registered one is
        // called here with that holder, as the system would do when the surface appears.
        SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    private static String text(VideoActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Where the closed video screen said playback was. */
    public static class Positions {
        /**
         * Holds only the latest event; stays null until one is posted while this object is
         * registered.
         */
        ResponseHolders.PositionUpdateEvent last;

        @Subscribe
        public void onEvent(ResponseHolders.PositionUpdateEvent event) {
            last = event;
        }
    }

    @Test
    public void fullScreenVideoPlaysSeeksHidesItsControlsAndCloses() {
        cover().findViewById(R.id.hwcover_start_btn).performClick();
        VideoActivity screen = app.next(VideoActivity.class);
        assertEquals("Muddy Puddles", text(screen, R.id.header_title));
        // 00:02 is the 2000 ms length from the @Before provider, shown as minutes and seconds.
        assertEquals("00:02", text(screen, R.id.video_totaltime));
        // A drag before the picture is there sets where it starts.
        SeekBar bar = screen.findViewById(R.id.video_seekbar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // Start and stop tracking wrap setProgress as a finger drag would, so the listener sees a
        // completed seek.
        drag.onStartTrackingTouch(bar);
        bar.setProgress(1000);
        drag.onStopTrackingTouch(bar);
        // The surface exists only from here, so the 1000 ms chosen above must carry over to
        // playback; 100 ms of idling lets the player prepare and start.
        surfaceCreated(screen.findViewById(R.id.video_surfaceview));
        app.idleFor(100);
        assertTrue(screen.player.getMediaPlayer().isPlaying());
        assertTrue(screen.findViewById(R.id.video_play_btn).isSelected());
        assertTrue(screen.player.getCurrentPosition() >= 1000);

        // Dragging the bar to 1.5 s plays from there.
        drag.onStartTrackingTouch(bar);
        bar.setProgress(1500);
        drag.onStopTrackingTouch(bar);
        app.idleFor(100);
        long at = screen.player.getCurrentPosition();
        // Below 2000 because the clip ends at its 2000 ms length; the message shows the position
        // if the check fails.
        assertTrue(String.valueOf(at), at >= 1500 && at < 2000);

        // A tap on the picture hides the controls, another shows them.
        View picture = screen.findViewById(R.id.video_surfaceview);
        // A single ACTION_DOWN counts as the tap; the header hides while the bottom seek bar stays
        // on screen.
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.GONE, screen.findViewById(R.id.video_header).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.video_bottom_seekbar).getVisibility());
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.video_header).getVisibility());

        // Back closes it and tells where playback was.
        Positions positions = new Positions();
        // Registered before the back click so the position event posted while the screen closes is
        // caught.
        EventBus.getInstance().getEventBus().register(positions);
        screen.findViewById(R.id.video_back_btn).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(positions.last != null);
    }

    @Test
    public void portraitVideoIsSizedByItsOwnDimensions() {
        HwCoverActivity cover = cover();
        // The answer as a phone held upright records it: 160 x 120, turned by 90 degrees.
        String video = cover.homeworkManager.getCurrentAnswerMediaPath();
        // Added before the start click, keyed by this path, so the values are there when the
        // started screen reads the file.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "120");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        cover.findViewById(R.id.hwcover_start_btn).performClick();
        // The 90 degree rotation makes the cover start the upright screen rather than
        // VideoActivity.
        VerticalVideoActivity screen = app.next(VerticalVideoActivity.class);
        View box = screen.findViewById(R.id.vertical_video_container);
        // 160 x 120 turned by 90 degrees shows as 120 wide and 160 high, so width over height
        // should be 0.75, within 0.01.
        assertEquals(120f / 160f, box.getWidth() / (float) box.getHeight(), 0.01f);
        app.idleFor(100);
        // After 100 ms the view's own player should be playing.
        assertTrue(((VideoView) screen.findViewById(R.id.vertical_video_view)).player.getMediaPlayer().isPlaying());
        screen.findViewById(R.id.videoview_back_btn).performClick();
        assertTrue(screen.isFinishing());
    }
}
