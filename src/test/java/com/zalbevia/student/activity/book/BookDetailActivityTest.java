package com.zalbevia.student.activity.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.TabActivity;
import com.zalbevia.student.activity.hw.HwContentActivity;
import com.zalbevia.student.fragment.BookHomeTestAccess;
import com.zalbevia.student.manager.HomeworkManager;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A book opened from the book tab: its lessons, and a lesson done in a chosen mode. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /** Logs in and opens the book in the given slot of the given tag's row on the book tab. */
    static BookDetailActivity openBook(AppRule app, int tagPosition, int slot) {
        app.logIn();
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        BookHomeTestAccess.tapBook(app, tabs, tagPosition, slot);
        return app.next(BookDetailActivity.class);
    }

    private void enterCode(String code) {
        app.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_activate_edittext)).setText(code);
        dialog.findViewById(R.id.dialog_activate_confirm).performClick();
    }

    /** Job 3: a book opens with its lessons; a locked one opens once a right activation code is given. */
    @Test
    public void bookOpensWithLessonsAndLockedBookNeedsItsCode() {
        BookDetailActivity book = openBook(app, 1, 0);
        assertEquals("Little Fox", ((android.widget.TextView) book.findViewById(R.id.item_bookdetail_title)).getText().toString());
        assertEquals("Good Morning", book.lessonAdapter.getItem(0).get(0).info);

        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        BookHomeTestAccess.tapBook(app, tabs, 1, 3);
        enterCode("TREE-0000");
        app.idleUntil(() -> "激活码无效或已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        ShadowDialog.reset();
        BookHomeTestAccess.tapBook(app, tabs, 1, 3);
        enterCode("TREE-2024-0001");
        BookDetailActivity locked = app.next(BookDetailActivity.class);
        assertEquals("Dinosaurs", locked.lessonAdapter.getItem(0).get(0).info);
    }

    /** Taps the lesson or topic in the given slot of the list, then the mode at the given place. */
    static void openLesson(AppRule app, BookDetailActivity book, int slot, int mode) {
        android.widget.ListAdapter adapter = book.listView.getAdapter();
        View row = adapter.getView(1, null, book.listView);
        row.findViewById(slot == 0 ? R.id.item_book1 : R.id.item_book2).findViewById(R.id.item_book_cover).performClick();
        app.idleUntil(() -> book.maskView.getVisibility() == View.VISIBLE);
        GridView modes = book.findViewById(R.id.bookdetail_booktype_grid);
        modes.performItemClick(null, mode, mode);
    }

    private void waitFor(Class<?> screen) {
        app.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(screen.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Job 4: a lesson in a chosen mode downloads its media, is marked downloaded and opens its
     * reader; it opens again without a download until its checksum changes.
     */
    @Test
    public void lessonDownloadsOnceAndAgainWhenItsChecksumChanges() {
        BookDetailActivity book = openBook(app, 1, 0);
        openLesson(app, book, 0, 0);
        waitFor(HorizontalReadActivity.class);
        File page = new File(book.downloadManager.toLocalPath("media/fox_page1.wav"));
        assertTrue(page.exists());
        View row = book.listView.getAdapter().getView(1, null, book.listView);
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_book_status).getVisibility());

        page.delete();
        openLesson(app, book, 0, 0);
        waitFor(HorizontalReadActivity.class);
        assertFalse(page.exists());

        app.server.editTopic(111, "foreignText", "The fox gets up.");
        openLesson(app, book, 0, 0);
        app.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirmcancel_confirm).performClick();
        waitFor(HorizontalReadActivity.class);
        assertTrue(page.exists());
    }

    /** Job 4: a topic of a song book in mode 2 opens the practice screen. */
    @Test
    public void topicOfASongBookOpensInTheChosenMode() {
        BookDetailActivity book = openBook(app, 2, 1);
        assertEquals("Twinkle twinkle little star", book.topicAdapter.getItem(0).get(0).foreignText);
        openLesson(app, book, 0, 1);
        waitFor(HwContentActivity.class);
        assertEquals(411, (int) HomeworkManager.getInstance().getHomework().topics.get(0).id);
    }

    /** A mixed lesson viewed (mode 1) in the vertical reading type opens the vertical reader with the lesson as mixed homework. */
    @Test
    public void mixedLessonInViewModeOpensTheReaderOfItsViewType() {
        BookDetailActivity book = openBook(app, 3, 1);
        openLesson(app, book, 0, 0);
        waitFor(VerticalReadActivity.class);
        assertEquals(11, HomeworkManager.getInstance().getHomework().type);
        assertEquals(10, (int) HomeworkManager.getInstance().getHomework().curTypeAndMode.type);
    }

    /** A lesson whose media can't be downloaded is not recorded as downloaded and offers a retry instead of its reader. */
    @Test
    public void failedDownloadOffersRetryAndIsNotRecorded() {
        app.server.editTopic(111, "mediaUrl", "media/fox_page1.xyz");
        BookDetailActivity book = openBook(app, 1, 0);
        openLesson(app, book, 0, 0);
        app.idleUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, book.findViewById(R.id.hintview).getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        View row = book.listView.getAdapter().getView(1, null, book.listView);
        assertEquals(View.GONE, row.findViewById(R.id.item_book_status).getVisibility());
    }
}
