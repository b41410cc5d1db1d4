/*
 * Checks that a lesson opened from the book tab loads its web page and shares it. The lesson at
 * index 1, in the mode at place 0, of the book in slot 1 of tag row 3 opens a web screen. The test
 * checks the screen's WebView last loaded the local test server's page for lesson 72. It then
 * opens the share panel, taps the friends button and reads the first share request recorded by the
 * share SDK's static list.
 */
package com.zalbevia.student.activity.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.VideoWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: a lesson that is a web page (type 12), opened from the book tab. */
@RunWith(RobolectricTestRunner.class)
public class LessonWebPageTest {

    /**
     * The rule gives the app's context and its local server, and runs the main looper through
     * idleFor and idleUntil; next hands over the screen the app started, of the given class.
     */
    @Rule
    public AppRule app = new AppRule();

    /** Job 10: the lesson's page loads in the lesson web screen, which shares the lesson. */
    @Test
    public void webLessonLoadsItsPageAndShares() {
        BookDetailActivity book = BookDetailActivityTest.openBook(app, 3, 1);
        // Opens the lesson at index 1, in the mode at place 0, not the book's first lesson.
        BookDetailActivityTest.openLesson(app, book, 1, 0);
        VideoWebViewActivity page = app.next(VideoWebViewActivity.class);
        WebView web = page.findViewById(R.id.videoweb_webview);
        // The URL is built from the port the server actually took, so the check holds whatever
        // port it binds.
        assertEquals("http://127.0.0.1:" + app.server.port() + "/page/lesson/72", shadowOf(web).getLastLoadedUrl());

        // The request list is static and keeps requests from earlier tests, so it is emptied for
        // get(0) below to be this share's request.
        WXAPIFactory.SENT_REQUESTS.clear();
        page.findViewById(R.id.videoweb_share_btn).performClick();
        // Gives the share panel time to come up before its visibility is read.
        app.idleFor(400);
        assertEquals(View.VISIBLE, page.findViewById(R.id.share_container).getVisibility());
        page.findViewById(R.id.sharefriends_container).performClick();
        // Sending happens later on the looper, so the looper runs until a request is recorded.
        app.idleUntil(() -> !WXAPIFactory.SENT_REQUESTS.isEmpty());
        SendMessageToWX.Req share = (SendMessageToWX.Req) WXAPIFactory.SENT_REQUESTS.get(0);
        // Only the path is compared, so the check does not depend on the host or port in the
        // shared URL.
        assertTrue(share.message.mediaObject.webpageUrl.endsWith("page/lesson/72"));
    }
}
