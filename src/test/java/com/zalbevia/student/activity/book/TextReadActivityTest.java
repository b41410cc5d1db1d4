/*
 * Drives the text reader opened from tag row 3, slot 0, a topic with two sentences, each lasting 1
 * s. The test checks that the first sentence plays on its own and that the next button stays
 * clickable when an empty topic follows. It then checks that tap, previous and next each play the
 * right sentence, and that auto-play runs both sentences with its mask shown, then stops. Last, it
 * shares to the timeline and opens practice in mode 2.
 */
package com.zalbevia.student.activity.book;

import static com.zalbevia.student.activity.book.ClickReadActivityTest.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.hw.HwContentActivity;
import com.zalbevia.student.manager.HomeworkManager;
import com.zalbevia.student.response.vo.Topic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 8: text reading of a text book, opened from the book tab. */
@RunWith(RobolectricTestRunner.class)
public class TextReadActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /** Job 8: the sentence list; tap, next, previous and auto-play each play the right sentence in order. */
    @Test
    public void tapPrevNextAndAutoPlayPlayTheRightSentences() {
        // All sentence timings below rest on each media file lasting 1 s.
        Readers.playAllMedia();
        TextReadActivity read = Readers.open(app, 3, 0, 0, TextReadActivity.class);
        assertEquals(2, read.adapter.getCount());
        // The first sentence starts by itself after the screen opens.
        app.idleFor(500);
        assertEquals("q5111.wav", playing(app));

        // A later topic without sentences leaves the next sentence of this one reachable.
        read.homeworkManager.getHomework().topics.add(new Topic());
        read.updateNavButtons();
        assertTrue(read.nextButton.isClickable());
        read.homeworkManager.getHomework().topics.remove(1);

        // Row 1 is the last sentence, so next is not clickable there.
        read.listView.performItemClick(null, 1, 1);
        assertEquals("q5112.wav", playing(app));
        assertFalse(read.nextButton.isClickable());
        read.prevButton.performClick();
        app.idleFor(500);
        assertEquals("q5111.wav", playing(app));
        read.nextButton.performClick();
        app.idleFor(500);
        assertEquals("q5112.wav", playing(app));
        // Lets the second sentence end before auto-play starts.
        app.idleFor(1000);

        read.playButton.performClick();
        assertEquals(View.VISIBLE, read.maskView.getVisibility());
        app.idleFor(500);
        assertEquals("q5111.wav", playing(app));
        // A sentence plays 400 ms after the one before it ended and a second's pause.
        app.idleFor(2500);
        assertEquals("q5112.wav", playing(app));
        // The second sentence ends near 3900 ms; at 4000 ms auto-play has stopped and the mask is
        // hidden.
        app.idleFor(1000);
        assertFalse(read.playing);
        assertEquals(View.GONE, read.maskView.getVisibility());

        // The share request list is static, so it is emptied before the timeline share is awaited.
        WXAPIFactory.SENT_REQUESTS.clear();
        read.findViewById(R.id.header_share_btn).performClick();
        app.idleFor(400);
        read.findViewById(R.id.sharetimeline_container).performClick();
        app.idleUntil(() -> !WXAPIFactory.SENT_REQUESTS.isEmpty());

        // The header's right text button opens practice with the homework's mode set to 2.
        read.findViewById(R.id.header_right_text_btn).performClick();
        assertEquals(HwContentActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, (int) HomeworkManager.getInstance().getHomework().curTypeAndMode.mode);
    }
}
