/*
 * Checks click-reading of one book page. The test opens the reader through Readers, then follows
 * which audio file MediaManager plays as the page appears, when a region is tapped and while
 * auto-play runs across pages. It then checks that the share panel records a timeline request in
 * the WeChat request list and that the homework button opens HwContentActivity with the current
 * homework in mode 2. playing() is shared with the other reader tests for reading the current file
 * name.
 */
package com.zalbevia.student.activity.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.hw.HwContentActivity;
import com.zalbevia.student.manager.HomeworkManager;
import com.zalbevia.student.manager.MediaManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5: click-reading a page of a click-read book, opened from the book tab. */
@RunWith(RobolectricTestRunner.class)
public class ClickReadActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Strips everything up to the last slash, so a path ending in /q3111.wav gives q3111.wav;
     * returns null when nothing plays, so assertions and idle conditions can compare bare file
     * names.
     */
    static String playing(AppRule app) {
        MediaManager player = MediaManager.getInstance(app.context);
        return player.isPlaying() ? player.getCurrentPath().replaceAll(".*/", "") : null;
    }

    /** Job 5: tap a region to hear it, auto-play to the end, go to its homework; share. */
    @Test
    public void tapAutoPlayHomeworkAndShare() {
        Readers.playAllMedia();
        ClickReadActivity read = Readers.open(app, 1, 1, 0, ClickReadActivity.class);
        app.idleUntil(() -> read.findViewById(R.id.item_clickread_zoomimage) != null);
        // A second of idling lets the page's first region start on its own.
        app.idleFor(1000);
        // The first region plays by itself when the page shows.
        assertEquals("q3111.wav", playing(app));

        ImageView image = read.findViewById(R.id.item_clickread_zoomimage);
        long now = SystemClock.uptimeMillis();
        // Touches at 70% of the width and half the height, a point in the second region, which
        // should switch playback to q3112.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                image.getWidth() * 0.7f, image.getHeight() * 0.5f, 0));
        app.idleFor(100);
        assertEquals("q3112.wav", playing(app));

        read.autoplayImg.performClick();
        // Auto-play restarts from the page's first region and puts the mask over the page.
        assertEquals("q3111.wav", playing(app));
        assertEquals(View.VISIBLE, read.maskView.getVisibility());
        // 2500 ms carries playback on into the second region.
        app.idleFor(2500);
        assertEquals("q3112.wav", playing(app));
        // Then the next page's region, the last.
        app.idleUntil(() -> "q3121.wav".equals(playing(app)));
        // After the last region, 1500 ms more lets auto-play end: the mask hides and the button is
        // no longer selected.
        app.idleFor(1500);
        assertEquals(View.GONE, read.maskView.getVisibility());
        assertFalse(read.autoplayImg.isSelected());

        // Cleared so that get(0) below is this share's request.
        WXAPIFactory.SENT_REQUESTS.clear();
        read.findViewById(R.id.header_preview_share).performClick();
        app.idleFor(400);
        assertEquals(View.VISIBLE, read.shareContainer.getVisibility());
        read.findViewById(R.id.sharetimeline_container).performClick();
        app.idleUntil(() -> !WXAPIFactory.SENT_REQUESTS.isEmpty());
        SendMessageToWX.Req share = (SendMessageToWX.Req) WXAPIFactory.SENT_REQUESTS.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, share.scene);
        // The shared link must end with lesson 31.
        assertTrue(share.message.mediaObject.webpageUrl.endsWith("page/lesson/31"));

        assertEquals("自学", ((TextView) read.findViewById(R.id.header_preview_dohw_text)).getText().toString());
        // Opens the lesson's homework; the current homework's mode must then be 2.
        read.findViewById(R.id.header_preview_dohw).performClick();
        assertEquals(HwContentActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, (int) HomeworkManager.getInstance().getHomework().curTypeAndMode.mode);
    }
}
