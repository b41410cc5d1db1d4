/*
 * Opens the school screen from the home tab and checks its details, the dial intent from its phone
 * row, and its homepage loaded in the in-app browser.
 */
package com.zalbevia.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My school from the home tab: its information, its number to call, its homepage. */
@RunWith(RobolectricTestRunner.class)
public class OrgHomeActivityTest {

    @Rule
    public AppRule app = new AppRule();

    private static String text(OrgHomeActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void schoolShowsItselfCallsAndOpensItsHomepage() throws Exception {
        TabActivity tabs = Tabs.open(app);
        tabs.findViewById(R.id.header_school_home_img).performClick();
        OrgHomeActivity school = app.next(OrgHomeActivity.class);
        assertEquals("阳光实验小学", text(school, R.id.activity_orghome_orgname));
        assertEquals("杭州市西湖区文三路 100 号", text(school, R.id.activity_orghome_address_text));
        assertEquals("0571-88880000", text(school, R.id.activity_orghome_call_text));

        // The phone row starts a dial intent, not a call, with the number as a tel: URI.
        school.findViewById(R.id.activity_orghome_call_congtainer).performClick();
        Intent dial = shadowOf(school).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88880000", dial.getDataString());

        View website = school.findViewById(R.id.activity_orghome_website_container);
        // The website row is visible for this seeded school and opens the homepage in the in-app
        // browser.
        assertEquals(View.VISIBLE, website.getVisibility());
        website.performClick();
        LexueWebViewActivity homepage = app.next(LexueWebViewActivity.class);
        String html = Browser.load(homepage.webView);
        assertTrue(html, html.contains("阳光实验小学") && html.contains("文三路"));
        // Checked after Browser.load, which passes the page's title to the browser's chrome
        // client.
        assertEquals("阳光实验小学", ((TextView) homepage.findViewById(R.id.header_title)).getText().toString());
    }
}
