package com.zalbevia.student.activity.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.book.VerticalReadActivity;
import com.zalbevia.student.response.vo.Question;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Vertical picture-read homework (type 10): paged and read aloud, then its sentences recorded. */
@RunWith(RobolectricTestRunner.class)
public class VerticalReadTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void autoPlaysThePagesThenRecordsAndSubmits() {
        HwCoverActivity cover = HwJobs.openCover(app, HwJobs.LUCY, 8);
        for (Question q : cover.homeworkManager.getAllQuestions()) {
            HwJobs.playable(cover.homeworkManager.toLocalPath(q.audioUrl), 1000);
        }
        cover.findViewById(R.id.hwcover_start_btn).performClick();
        VerticalReadActivity reader = app.next(VerticalReadActivity.class);
        app.idleFor(500);
        ViewPager pages = reader.findViewById(R.id.verticalread_topicviewpager);
        assertEquals(0, pages.getCurrentItem());

        // Auto-play reads each page's sentence and turns to the next, stopping after the last.
        reader.autoplayImg.performClick();
        assertTrue(reader.audioPlayer.isPlaying());
        app.idleFor(2500);
        assertEquals(1, pages.getCurrentItem());
        app.idleFor(2500);
        assertFalse(reader.autoplayImg.isSelected());

        // Doing the homework: each sentence recorded, then submitted.
        pages.setCurrentItem(0);
        app.idleFor(500);
        reader.findViewById(R.id.header_preview_dohw).performClick();
        HwContentActivity screen = app.next(HwContentActivity.class);
        HwJobs.microphone(true);
        ReadAloudTest.recordScored(app, screen, 1200);
        screen.findViewById(R.id.hwcontent_next_btn).performClick();
        app.idleFor(1000);
        ReadAloudTest.recordScored(app, screen, 1200);
        SubmitTest.submit(app, screen);
        app.idleUntil(screen::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("作业提交成功"));
    }
}
