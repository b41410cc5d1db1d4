package com.zalbevia.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.zalbevia.student.ApiCall;
import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.response.CheckinResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The credit mall from the "me" tab: its page from the backend, a refresh it asks for, rules, back. */
@RunWith(RobolectricTestRunner.class)
public class DuiBaCreditActivityTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void mallOpensLoggedInRefreshesItsCreditShowsRulesAndGoesBack() throws Exception {
        TabActivity tabs = Tabs.open(app);
        tabs.findViewById(R.id.tab_btnme).performClick();
        tabs.findViewById(R.id.myinfo_credit).performClick();
        DuiBaCreditActivity mall = app.next(DuiBaCreditActivity.class);
        WebView page = mall.findViewById(R.id.activity_weborg_webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://127.0.0.1:" + app.server.port() + "/duiba/mall?"));
        String html = Browser.load(page);
        assertTrue(html, html.contains("你有 120 积分"));
        assertEquals("积分商城", ((TextView) mall.findViewById(R.id.header_title)).getText().toString());

        // The credit changes (a check-in through the app's API); the page's refresh link makes the
        // screen load the page again, which shows the new credit.
        ApiCall.<CheckinResponse>await(app, call -> mall.api.checkin(call));
        Browser.tap(page, html, "刷新积分");
        app.idleFor(100);
        assertTrue(Browser.load(page).contains("你有 123 积分"));

        // The rules open in the in-app browser, from the backend.
        mall.findViewById(R.id.header_right_text_btn).performClick();
        LexueWebViewActivity rules = app.next(LexueWebViewActivity.class);
        String rulesHtml = Browser.load(rules.webView);
        assertTrue(rules.webView.getUrl().startsWith("http://127.0.0.1:" + app.server.port() + "/"));
        assertTrue(rulesHtml, rulesHtml.contains("本月每天签到，月末再得 50 积分"));

        // Back from the mall's first page leaves it.
        mall.findViewById(R.id.header_left_btn).performClick();
        assertTrue(mall.isFinishing());
    }
}
