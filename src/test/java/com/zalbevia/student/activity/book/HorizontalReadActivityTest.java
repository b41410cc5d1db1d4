/*
 * Checks the horizontal picture reader. Opened through Readers, each page plays its own sentence
 * as the pager reaches it, and auto-play walks the pages under a touch mask until the last
 * sentence ends. The share panel records a session request in the WeChat request list, and the
 * homework button opens HwContentActivity with the homework in mode 2. Playback is read through
 * ClickReadActivityTest.playing, so file names are compared without directories.
 */
package com.zalbevia.student.activity.book;

import static com.zalbevia.student.activity.book.ClickReadActivityTest.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.hw.HwContentActivity;
import com.zalbevia.student.manager.HomeworkManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6: horizontal picture reading of a picture book, opened from the book tab. */
@RunWith(RobolectricTestRunner.class)
public class HorizontalReadActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /** Job 6: each page plays its sentence as it is swiped to; auto-play reads on to the end; share. */
    @Test
    public void swipeAutoPlayShareAndHomework() {
        Readers.playAllMedia();
        HorizontalReadActivity read = Readers.open(app, 1, 0, 0, HorizontalReadActivity.class);
        // 600 ms for the first page's sentence to start.
        app.idleFor(600);
        assertEquals("q1111.wav", playing(app));
        // Moving the pager to page 1 switches playback to that page's sentence.
        read.viewPager.setCurrentItem(1);
        app.idleFor(100);
        assertEquals("q1112.wav", playing(app));
        read.viewPager.setCurrentItem(0);
        app.idleFor(1500);

        // Auto-play starts from the shown page, page 0, and blocks touches with the mask.
        read.autoplayImg.performClick();
        assertEquals("q1111.wav", playing(app));
        assertEquals(View.VISIBLE, read.touchMaskView.getVisibility());
        // After 1600 ms it has turned to page 1 and plays its sentence; 1100 ms more and it stops,
        // clearing the flag and hiding the mask.
        app.idleFor(1600);
        assertEquals(1, read.viewPager.getCurrentItem());
        assertEquals("q1112.wav", playing(app));
        app.idleFor(1100);
        assertFalse(read.autoPlay);
        assertEquals(View.GONE, read.touchMaskView.getVisibility());

        // Cleared so that get(0) below is this share's request.
        WXAPIFactory.SENT_REQUESTS.clear();
        read.findViewById(R.id.header_preview_share).performClick();
        app.idleFor(400);
        assertEquals(View.VISIBLE, read.shareContainer.getVisibility());
        // The friends container sends to a chat session, not the timeline; the link must end with
        // lesson 11.
        read.findViewById(R.id.horizontalread_sharefriends_container).performClick();
        app.idleUntil(() -> !WXAPIFactory.SENT_REQUESTS.isEmpty());
        SendMessageToWX.Req share = (SendMessageToWX.Req) WXAPIFactory.SENT_REQUESTS.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, share.scene);
        assertTrue(share.message.mediaObject.webpageUrl.endsWith("page/lesson/11"));

        // Opens the homework screen, whose current homework must be in mode 2.
        read.findViewById(R.id.header_preview_dohw).performClick();
        assertEquals(HwContentActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, (int) HomeworkManager.getInstance().getHomework().curTypeAndMode.mode);
    }
}
