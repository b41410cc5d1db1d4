/*
 * Drives the vertical reader opened from tag row 1, slot 2, whose topic pages each play their
 * first question when shown, each file lasting 1 s. Paging goes through Readers.frames, because
 * the pager's smooth scroll settles only as it is drawn. Auto-play runs the first page's question,
 * turns to page 1 and plays both of its questions, then stops and hides the mask. The header's
 * practice button starts practice for question index 2 in mode 2.
 */
package com.zalbevia.student.activity.book;

import static com.zalbevia.student.activity.book.ClickReadActivityTest.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.hw.HwContentActivity;
import com.zalbevia.student.manager.HomeworkManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: vertical reading of a topic-paged book, opened from the book tab. */
@RunWith(RobolectricTestRunner.class)
public class VerticalReadActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /** Job 7: topic pages play their questions; auto-play runs through pages and questions; a question opens its practice. */
    @Test
    public void pagesAutoPlayAndQuestionPractice() {
        Readers.playAllMedia();
        VerticalReadActivity read = Readers.open(app, 1, 2, 0, VerticalReadActivity.class);
        app.idleFor(200);
        assertEquals("q6111.wav", playing(app));
        // Turning the page plays that page's first question once the scroll, drawn for 500 ms, has
        // settled.
        read.topicPager.setCurrentItem(1);
        Readers.frames(read, 500);
        assertEquals("q6121.wav", playing(app));
        read.topicPager.setCurrentItem(0);
        // Going back and drawing for 1500 ms lets page 0's audio end, so auto-play starts from a
        // quiet reader.
        Readers.frames(read, 1500);

        read.autoplayImg.performClick();
        assertEquals("q6111.wav", playing(app));
        assertEquals(View.VISIBLE, read.maskView.getVisibility());
        // q6111 ends at 1000 ms; within 2500 ms of drawn frames the pager has turned to page 1 and
        // q6121 is playing.
        Readers.frames(read, 2500);
        assertEquals(1, read.topicPager.getCurrentItem());
        assertEquals("q6121.wav", playing(app));
        // Page 1's second question follows; 2000 ms after it starts, auto-play has run out and
        // stopped.
        app.idleFor(2000);
        assertEquals("q6122.wav", playing(app));
        app.idleFor(2000);
        assertFalse(read.audioPlaying);
        assertEquals(View.GONE, read.maskView.getVisibility());

        read.findViewById(R.id.header_preview_dohw).performClick();
        Intent practice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HwContentActivity.class.getName(), practice.getComponent().getClassName());
        // A default of -1 makes a missing question index fail the check instead of passing as 0.
        assertEquals(2, practice.getIntExtra("INTENT_QUESTION_INDEX", -1));
        assertEquals(2, (int) HomeworkManager.getInstance().getHomework().curTypeAndMode.mode);
    }
}
