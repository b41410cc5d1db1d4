/*
 * Drives the in-app browser opened from the school screen through one session, with Browser acting
 * as the page engine: a page is fetched and reported as loaded only when Browser.load is called,
 * and each link tap goes to the screen's WebViewClient before any load. The steps depend on their
 * order, since back and close are judged against the history that the earlier loads built. The
 * file chooser is driven by calling the screen's WebChromeClient directly and then answering the
 * chooser intent it starts.
 */
package com.zalbevia.student.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The in-app browser on the school's homepage: links, history, tel: links, file input, close. */
@RunWith(RobolectricTestRunner.class)
public class LexueWebViewActivityTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void browsesBackDialsPicksAFileAndCloses() throws Exception {
        TabActivity tabs = Tabs.open(app);
        tabs.findViewById(R.id.header_school_home_img).performClick();
        OrgHomeActivity school = app.next(OrgHomeActivity.class);
        school.findViewById(R.id.activity_orghome_website_container).performClick();
        LexueWebViewActivity browser = app.next(LexueWebViewActivity.class);
        View progress = browser.findViewById(R.id.activity_weborg_webview_progressbar);
        View close = browser.findViewById(R.id.header_close_btn);
        // Before any load the progress bar is showing; Browser.load reports progress 100, after
        // which it must be hidden, and with only one history entry the close button stays hidden.
        assertTrue(progress.isShown());
        String home = Browser.load(browser.webView);
        String homeUrl = browser.webView.getUrl();
        assertFalse(progress.isShown());
        assertFalse(close.isShown());

        // A tel: link dials, the page stays.
        Browser.tap(browser.webView, home, "0571-88880000");
        // The href "tel:0571-88880000" is absolute, so resolving it against the page URL leaves it
        // unchanged; the client takes it and starts a dial, so no load is asked for and the page
        // URL stays the same.
        Intent dial = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88880000", dial.getDataString());
        assertEquals(homeUrl, browser.webView.getUrl());

        // A link loads in the browser; back returns to the school's page, close leaves.
        Browser.tap(browser.webView, home, "新绘本上架");
        assertTrue(Browser.load(browser.webView).contains("神奇树屋"));
        // With a second page in the history, the close button appears, and back steps to the first
        // entry instead of finishing.
        assertTrue(close.isShown());
        browser.findViewById(R.id.header_left_btn).performClick();
        assertEquals(homeUrl, browser.webView.getUrl());
        assertFalse(browser.isFinishing());

        // A file input offers the gallery and the camera; the picture picked goes to the page.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        // A one-slot array lets the callback lambda hand back the URIs it is given.
        Uri[][] picked = new Uri[1][];
        shadowOf(browser.webView).getWebChromeClient().onShowFileChooser(browser.webView, uris -> picked[0] = uris, null);
        // Opening the chooser starts an activity for result with request code 1001; it wraps a
        // GET_CONTENT intent and offers camera capture as its first extra choice.
        ShadowActivity.IntentForResult chooser = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(1001, chooser.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Intent camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Answering that request with RESULT_OK and the picture as data must reach the page's
        // callback as a one-element array.
        shadowOf(browser).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertArrayEquals(new Uri[]{picture}, picked[0]);

        // Close finishes the screen, whereas back only moved through the history.
        close.performClick();
        assertTrue(browser.isFinishing());
    }
}
