/*
 * Drives the About screen for a student logged in through AppRule, building the screen afresh
 * before each test and tapping its rows as a user would. Results are read back from the screen's
 * own widgets, from the latest dialog or toast Robolectric recorded, from the shadowed
 * DownloadManager, and from the backend replacement in app.server. A test may change the server's
 * answers, such as the latest version code, before it taps. Waits go through app.idleUntil,
 * because answers arrive on background threads and reach the screen through the main looper.
 */
package com.zalbevia.student.activity;

import static com.zalbevia.student.activity.AccountTest.click;
import static com.zalbevia.student.activity.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.widget.TextView;

import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.manager.AppConfig;
import com.zalbevia.student.manager.UserSessionManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * About: the version, the update check with its download, feedback, clearing the cache and
 * logging out, for a logged-in student.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Rule
    public AppRule app = new AppRule();

    private AboutActivity about;

    @Before
    public void openAbout() {
        // Logging in before the screen is built gives the logout and cache tests a session to
        // clear or to keep.
        app.logIn();
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    /**
     * Reads the value column of one About row through AccountTest.text.
     */
    private String rowData(int row) {
        return text(about.findViewById(row), R.id.item_myinfo_data);
    }

    /** Taps the confirm button of the dialog on show. */
    private static void confirm(int id) {
        // Only the most recently shown dialog is checked, so this must follow right after the tap
        // that opened it; the dialog must also have dismissed itself once the button was tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(id).performClick());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void versionAndItsBuildNumberOnALongPress() {
        TextView version = (TextView) about.findViewById(R.id.about_version);
        String name = about.getString(R.string.app_name) + " " + AppConfig.getVersionName(about);
        assertEquals(name, version.getText().toString());
        // A long press appends a dot, the version code and ".DEBUG" to the same text, so the
        // expected value is built from AppConfig rather than written out.
        version.performLongClick();
        assertEquals(name + "." + AppConfig.getVersionCode(about) + ".DEBUG", version.getText().toString());
    }

    @Test
    public void aNewerVersionIsOfferedAndItsDownloadQueued() {
        click(about, R.id.about_checkupdate);
        // The dialog appears only after the update check's answer reaches the main looper.
        app.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("1. 新增口语测评\n2. 修复已知问题", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_update_detail)).getText().toString());
        confirm(R.id.dialog_update_confirm);

        DownloadManager downloads = (DownloadManager) about.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download id is read back from AppConfig, so the screen must have stored it when it
        // queued the request; a port equal to the test server's shows that the link came from the
        // backend's answer.
        DownloadManager.Request request = shadowOf(downloads).getRequest(AppConfig.getUpdateDownloadId(about));
        assertEquals(app.server.port(), shadowOf(request).getUri().getPort());
        assertTrue(shadowOf(request).getUri().getPath().endsWith("student-1.1.apk"));
    }

    @Test
    public void withNoNewerVersionTheCheckSaysSo() {
        // Making the backend's latest code equal to the installed one leaves nothing newer, so the
        // check ends in a toast and never opens the dialog.
        app.server.setLatestVersionCode(AppConfig.getVersionCode(about));
        click(about, R.id.about_checkupdate);
        app.idleUntil(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void feedbackOpens() {
        click(about, R.id.about_feedback);
        app.next(com.umeng.fb.ConversationActivity.class);
    }

    @Test
    public void clearingTheCacheShowsItsSizeEmptiesItAndKeepsTheLogin() throws Exception {
        // A 2048-byte file in the download directory counts as cache; the screen is rebuilt
        // afterwards so that its row is filled in with the file already present.
        File cached = new File(AppConfig.getDownloadDir(), "old_ad.png");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // 2048 bytes shown as kilobytes is 2048 / 1024 = 2.0.
        assertEquals("2.0KB", rowData(R.id.about_clearcache));

        click(about, R.id.about_clearcache);
        confirm(R.id.dialog_confirmcancel_confirm);
        // Clearing finishes asynchronously, so the row is polled until it reads zero bytes.
        app.idleUntil(() -> "0B".equals(rowData(R.id.about_clearcache)));
        assertFalse(cached.exists());
        assertTrue(UserSessionManager.getInstance(app.context).isLoggedIn());
    }

    @Test
    public void loggingOutClearsTheSessionAndOpensTheLogin() {
        click(about, R.id.about_logout);
        confirm(R.id.dialog_confirmcancel_confirm);
        // These checks run right after the confirm tap with no idling, so the logout has already
        // cleared the session by the time the tap returns.
        assertFalse(UserSessionManager.getInstance(app.context).isLoggedIn());
        assertNull(UserSessionManager.getInstance(app.context).getStudentInfo());
        assertTrue(about.isFinishing());
        app.next(LoginActivity.class);
    }
}
