/*
 * Hands in the seeded read-aloud homework 1 and checks what follows. submit, shared with the other
 * tests, taps the header's submit button, waits for a new dialog and confirms it. The test records
 * both sentences, submits once with the backend down and expects a failure toast with submit still
 * offered, then submits again with it up and expects the credit toast. Afterwards the resumed
 * cover and the homework list's second fragment must both show the homework as done.
 */
package com.zalbevia.student.activity.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.fragment.HwListFragment;
import com.zalbevia.student.response.vo.StudentHomework;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** Handing a homework in: its answers uploaded, the homework completed, the credit shown. */
@RunWith(RobolectricTestRunner.class)
public class SubmitTest {

    @Rule
    public AppRule app = new AppRule();

    /** Taps the submit button and confirms, once the answers are checked. */
    static void submit(AppRule app, HwBaseActivity screen) {
        // The dialog on screen before the tap is remembered so that a stale dialog is never the
        // one confirmed; dialogs are compared by identity.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.header_right_text_btn).performClick();
        app.idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        assertNotSame(before, ShadowDialog.getLatestDialog());
        ReadAloudTest.confirm(app);
    }

    @Test
    public void uploadsTheAnswersAndCompletesTheHomework() {
        HwCoverActivity cover = HwJobs.openCover(app, 1);
        cover.findViewById(R.id.hwcover_start_btn).performClick();
        HwContentActivity screen = app.next(HwContentActivity.class);
        HwJobs.microphone(true);
        ReadAloudTest.recordScored(app, screen, 1200);
        screen.findViewById(R.id.hwcontent_next_btn).performClick();
        app.idleFor(1000);
        ReadAloudTest.recordScored(app, screen, 1200);

        // With the backend down the upload fails, says so, and may be tried again.
        app.server.setAvailable(false);
        submit(app, screen);
        // The submitting flag clears once the failed upload has been handled, before the toast is
        // checked.
        app.idleUntil(() -> !screen.isSubmitting);
        assertEquals("作业上传失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.header_right_text_btn).isClickable());

        app.server.setAvailable(true);
        submit(app, screen);
        app.idleUntil(screen::isFinishing);
        // The credit is read from the homework after success and is used in both the toast and the
        // cover's text.
        String credit = screen.homeworkManager.getStudentHomework().credit.toString();
        assertEquals("作业提交成功，获得" + credit + "积分", ShadowToast.getTextOfLatestToast());

        // Back on the cover and in the list, the homework is done.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(cover);
        assertEquals("查看作业", ((TextView) cover.findViewById(R.id.hwcover_start_btn)).getText().toString());
        assertEquals("本次作业获得 " + credit + " 积分", ((TextView) cover.findViewById(R.id.hwcover_credit_text)).getText().toString());
        HwListActivity.launch(cover);
        HwListActivity list = app.next(HwListActivity.class);
        // The second fragment holds the finished list; its ListView wraps the adapter in a
        // HeaderViewListAdapter, so the wrapped one is taken to read items.
        ListAdapter finished = ((HeaderViewListAdapter) ((ListView) ((HwListFragment) list.getFragmentManager()
                .getFragments().get(1)).getView().findViewById(R.id.pulllistview)).getAdapter()).getWrappedAdapter();
        // The finished list loads asynchronously, so the test waits for it to have rows.
        app.idleUntil(() -> finished.getCount() > 0);
        StudentHomework first = (StudentHomework) finished.getItem(0);
        assertEquals(1, first.homeworkId);
    }
}
