/*
 * Tests scored reading: the seeded read-aloud homework 1 opened from its cover, and book 1's
 * lesson opened for practice. recordScored is the shared take: it registers the recording's
 * length, taps record, waits that long in real time, taps again, and waits for the answer.
 * foreignText finds a question's page among those the pager holds, and confirm accepts the dialog
 * on screen. The tests cover a voiced reading scored, kept and shown again; silence rejected; a
 * failing microphone leading to plain, unscored recording; and a practice saved as a work.
 */
package com.zalbevia.student.activity.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.adapter3.HwContentPagerAdapter;
import com.zalbevia.student.db.Evaluation;
import com.zalbevia.student.manager.DatabaseManager;
import com.zalbevia.student.response.vo.Question;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Read-aloud homework (type 1) from its cover, and a book lesson's practice: scored readings. */
@RunWith(RobolectricTestRunner.class)
public class ReadAloudTest {

    @Rule
    public AppRule app = new AppRule();

    /** Records a reading for the first sentence and waits for its score. */
    static Question recordScored(AppRule app, HwContentActivity screen, int millis) {
        Question question = screen.homeworkManager.getCurrentQuestion();
        // The recording's path is registered with the take's length so the player can later play
        // it back for that long.
        HwJobs.playable(screen.homeworkManager.getAacPath(question.topicId, question.id), millis);
        screen.recordButton.performClick();
        // Wall-clock time, not idled time, is used because the scorer records on its own thread in
        // real time.
        long end = System.currentTimeMillis() + millis;
        app.idleUntil(() -> System.currentTimeMillis() > end);
        // The button is re-enabled before the second tap, which stops the take.
        screen.recordButton.setEnabled(true);
        screen.recordButton.performClick();
        // Returns only once the answer is set and recording has ended, so callers can read the
        // score at once.
        app.idleUntil(() -> question.answer != null && !screen.isRecording);
        return question;
    }

    /** The sentence's text on its page. */
    static TextView foreignText(HwContentActivity screen, Question question) {
        // Only pages the pager currently holds as children are searched; a question whose page is
        // not among them ends in the AssertionError below.
        for (int i = 0; i < screen.questionPager.getChildCount(); i++) {
            View page = screen.questionPager.getChildAt(i);
            // Pages are matched by the identity of the question in their holder.
            if (((HwContentPagerAdapter.HwContentPageHolder) page.getTag()).question == question) {
                return page.findViewById(R.id.item_hwcontent_foreign_text);
            }
        }
        throw new AssertionError("no page for question " + question.id);
    }

    @Test
    public void readsASentenceAndKeepsItsScore() {
        HwCoverActivity cover = HwJobs.openCover(app, 1);
        cover.findViewById(R.id.hwcover_start_btn).performClick();
        HwContentActivity screen = app.next(HwContentActivity.class);
        HwJobs.microphone(true);

        Question question = recordScored(app, screen, 1500);
        String score = screen.scoreText.getText().toString();
        // The score text is passed as the message, so a failure shows it; the take must score at
        // least 60.
        assertTrue(score, Integer.parseInt(score) >= 60);
        CharSequence words = foreignText(screen, question).getText();
        // Coloured spans on the sentence show the reading was marked word by word.
        assertTrue(((Spanned) words).getSpans(0, words.length(), ForegroundColorSpan.class).length > 0);
        Evaluation kept = DatabaseManager.getInstance(app.context).getEvaluation(1, question.id);
        // The evaluation kept in the local database must carry the same machine score as the
        // answer in memory.
        assertEquals(question.answer.machineScore, kept.getMachineScore());
        // This homework is set to let the translation show; its toggle hides it.
        View page = (View) foreignText(screen, question).getParent();
        assertEquals(View.VISIBLE, page.findViewById(R.id.item_hwcontent_native_text).getVisibility());
        page.findViewById(R.id.item_hwcontent_tran_container).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.item_hwcontent_native_text).getVisibility());

        // Hears the recording again, moves to the next sentence, and leaves after confirming.
        screen.playButton.performClick();
        assertTrue(screen.audioPlayer.isPlaying());
        // The play button replays the student's own recording, not the original audio.
        assertEquals(screen.homeworkManager.getAacPath(question.topicId, question.id),
                screen.audioPlayer.getCurrentPath());
        screen.findViewById(R.id.hwcontent_next_btn).performClick();
        app.idleFor(1000);
        // The counter now shows the second sentence.
        assertEquals("2", ((TextView) screen.findViewById(R.id.hwcontent_num_text)).getText().toString());
        // Back does not leave at once; it shows a dialog that confirm accepts, which finishes the
        // screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        confirm(app);
        assertTrue(screen.isFinishing());

        // Opened again, the first sentence shows the score it was given.
        cover.findViewById(R.id.hwcover_start_btn).performClick();
        HwContentActivity again = app.next(HwContentActivity.class);
        assertEquals(score, again.scoreText.getText().toString());
    }

    @Test
    public void silenceIsRejectedWithoutAScore() {
        HwJobs.openCover(app, 1).findViewById(R.id.hwcover_start_btn).performClick();
        HwContentActivity screen = app.next(HwContentActivity.class);
        HwJobs.microphone(false);

        Question question = recordScored(app, screen, 1000);
        assertEquals("你的声音太小了， 请大点声哟", ShadowToast.getTextOfLatestToast());
        // Silence still yields an answer, but its machine score is exactly 0 and no score is
        // shown.
        assertEquals(0.0, question.answer.machineScore, 0);
        assertEquals("", screen.scoreText.getText().toString());
    }

    @Test
    public void whenTheScorerCannotRecordTheStudentRecordsPlainly() {
        HwJobs.openCover(app, 1).findViewById(R.id.hwcover_start_btn).performClick();
        HwContentActivity screen = app.next(HwContentActivity.class);
        Question question = screen.homeworkManager.getCurrentQuestion();
        String path = screen.homeworkManager.getAacPath(question.topicId, question.id);
        // The failing microphone is installed after the screen opens and before the first record
        // tap, so only the scorer's take meets it.
        HwJobs.brokenMicrophone();
        screen.recordButton.performClick();
        // The scorer's recording thread finds the microphone broken in its own, real time.
        app.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The error dialog's cancel button carries the plain-recording choice; tapping it switches
        // the screen to the device recorder.
        assertEquals("普通录音", ((TextView) prompt.findViewById(R.id.dialog_error_cancel)).getText().toString());
        prompt.findViewById(R.id.dialog_error_cancel).performClick();
        app.idleFor(1000);

        // The next take goes to the device's recorder, unscored.
        screen.recordButton.performClick();
        app.idleFor(500);
        // The tap starts a recording through the device recorder this time.
        assertTrue(screen.isRecording);
        // Robolectric's recorder writes no file, so a second of WAV is written at the .tmp.aac
        // name beside the final path, and the final path is registered as playable.
        HwJobs.writeRecording(path + ".tmp.aac");
        HwJobs.playable(path, 1000);
        screen.recordButton.setEnabled(true);
        screen.recordButton.performClick();
        app.idleUntil(() -> !screen.isRecording && question.isAnswered());
        assertTrue(screen.playButton.isClickable());
        // A plain take marks the question answered and playable but leaves no scored answer.
        assertEquals(null, question.answer);
        // The title counts one of two sentences done.
        assertEquals("已完成1/2", ((TextView) screen.findViewById(R.id.header_title)).getText().toString());
    }

    @Test
    public void practisesABookLessonWithItsTranslationAndSavesTheWork() {
        // Logs in with the default mobile; practice needs no homework, just book 1's first lesson.
        app.logIn();
        HwJobs.openPractice(app, 1);
        HwContentActivity screen = app.next(HwContentActivity.class);
        Question question = screen.homeworkManager.getCurrentQuestion();

        // The sentence's original is heard from its text; its translation hides and shows.
        String original = screen.homeworkManager.toLocalPath(question.audioUrl);
        HwJobs.playable(original, 1000);
        // Tapping the sentence's text plays its original audio.
        foreignText(screen, question).performClick();
        assertEquals(original, screen.audioPlayer.getCurrentPath());
        View page = (View) foreignText(screen, question).getParent();
        TextView translation = page.findViewById(R.id.item_hwcontent_native_text);
        assertEquals(View.VISIBLE, translation.getVisibility());
        page.findViewById(R.id.item_hwcontent_tran_container).performClick();
        assertEquals(View.GONE, translation.getVisibility());
        // Once hidden, the toggle offers to show the translation again.
        assertEquals("显示翻译", ((TextView) page.findViewById(R.id.item_hwcontent_tran_text)).getText().toString());

        // One sentence read is enough to save the practice as a work of its own.
        HwJobs.microphone(true);
        recordScored(app, screen, 1200);
        SubmitTest.submit(app, screen);
        app.idleUntil(screen::isFinishing);
        assertEquals("作品保存成功", ShadowToast.getTextOfLatestToast());
    }

    /** Clicks the confirm button of the dialog on screen. */
    static void confirm(AppRule app) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.dialog_confirmcancel_confirm).performClick();
        // A short idle lets the screen act on the confirmation.
        app.idleFor(100);
    }
}
