/*
 * Tests vertical picture-reading both as the seeded homework 8 of LUCY and as book 6's practice.
 * Each question's audio is registered as a one-second clip before the reader starts, since the
 * reader plays it page by page. The homework test runs auto-play until it stops, then starts the
 * homework from page 0, records its three sentences and submits. The practice test turns pages
 * with next and previous, starts from the first page, records one sentence and saves the work.
 */
package com.zalbevia.student.activity.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.book.VerticalReadActivity;
import com.zalbevia.student.response.vo.Question;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Vertical picture-read (type 10), as homework and as a book's practice: paged, read, recorded. */
@RunWith(RobolectricTestRunner.class)
public class VerticalReadTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void autoPlaysThePagesThenRecordsAndSubmits() {
        HwCoverActivity cover = HwJobs.openCover(app, HwJobs.LUCY, 8);
        // Every clip lasts 1000 ms; the waits below are sized against that length.
        for (Question q : cover.homeworkManager.getAllQuestions()) {
            HwJobs.playable(cover.homeworkManager.toLocalPath(q.audioUrl), 1000);
        }
        cover.findViewById(R.id.hwcover_start_btn).performClick();
        VerticalReadActivity reader = app.next(VerticalReadActivity.class);
        // The reader gets half a second to load before its pager is checked.
        app.idleFor(500);
        ViewPager pages = reader.findViewById(R.id.verticalread_topicviewpager);
        assertEquals(0, pages.getCurrentItem());

        // Auto-play reads each page's sentence and turns to the next, stopping after the last.
        reader.autoplayImg.performClick();
        // Auto-play starts by playing the first page's sentence.
        assertTrue(reader.audioPlayer.isPlaying());
        app.idleFor(2500);
        // 2500 ms after starting, auto-play has turned to the second page.
        assertEquals(1, pages.getCurrentItem());
        app.idleFor(5000);
        // After 5000 ms more, auto-play has finished the last page and turned itself off.
        assertFalse(reader.autoplayImg.isSelected());

        // Doing the homework: each sentence recorded, then submitted.
        pages.setCurrentItem(0);
        app.idleFor(500);
        reader.findViewById(R.id.header_preview_dohw).performClick();
        HwContentActivity screen = app.next(HwContentActivity.class);
        HwJobs.microphone(true);
        // Three sentences are recorded, turning to the next after each but the last.
        for (int sentence = 1; sentence <= 3; sentence++) {
            ReadAloudTest.recordScored(app, screen, 1200);
            if (sentence < 3) {
                screen.findViewById(R.id.hwcontent_next_btn).performClick();
                app.idleFor(1000);
            }
        }
        SubmitTest.submit(app, screen);
        app.idleUntil(screen::isFinishing);
        // Only the start of the toast is checked, since the rest holds the credit.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("作业提交成功"));
    }

    @Test
    public void practisesABookLessonPageByPageAndSavesTheWork() {
        app.logIn();
        HwJobs.openPractice(app, 6);
        // Practice opens HwVerticalReadActivity, not the VerticalReadActivity the homework cover
        // uses.
        HwVerticalReadActivity reader = app.next(HwVerticalReadActivity.class);
        for (Question q : reader.homeworkManager.getAllQuestions()) {
            HwJobs.playable(reader.homeworkManager.toLocalPath(q.audioUrl), 1000);
        }
        app.idleFor(500);

        // Next and previous turn the pages, each read as it comes.
        reader.findViewById(R.id.verticalread_nextbtn).performClick();
        app.idleFor(500);
        assertEquals(1, reader.topicViewPager.getCurrentItem());
        // The title reads page two of two.
        assertEquals("2/2", ((TextView) reader.findViewById(R.id.header_title)).getText().toString());
        // Arriving on a page plays that page's sentence, named q6121.wav here.
        assertTrue(reader.audioPlayer.getCurrentPath().endsWith("q6121.wav"));
        reader.findViewById(R.id.verticalread_prevbtn).performClick();
        app.idleFor(500);
        assertEquals(0, reader.topicViewPager.getCurrentItem());

        // Started from the first page, one sentence read is saved as a work.
        reader.findViewById(R.id.verticalread_starthw_container).performClick();
        HwContentActivity screen = app.next(HwContentActivity.class);
        HwJobs.microphone(true);
        ReadAloudTest.recordScored(app, screen, 1200);
        SubmitTest.submit(app, screen);
        app.idleUntil(screen::isFinishing);
        // A practice is saved as a work, not submitted as homework.
        assertEquals("作品保存成功", ShadowToast.getTextOfLatestToast());
    }
}
