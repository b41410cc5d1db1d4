/*
 * Launches the app through the package's launch intent and follows where the splash leads by
 * idling for MainActivity.SPLASH_MILLIS and taking the next started activity. Each test sets the
 * homepage image the server offers. openAndCacheAd runs one whole open until the ad is cached,
 * then drains every started activity so the next open starts from an empty queue. Tests that call
 * openedBefore skip the guide, and the first test, which does not, sees it.
 */
package com.zalbevia.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.manager.AppConfig;
import com.zalbevia.student.manager.UserSessionManager;
import com.zalbevia.student.response.HomepageImageResponse;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/**
 * The start: the launcher's splash routes to the user guide, login, the tabs or the ad screen,
 * and each open refreshes the homepage ad cached for the next one.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public AppRule app = new AppRule();

    /** Opens the app from its launcher, as a phone does. */
    private MainActivity open() {
        // Uses the manifest's launcher entry rather than naming MainActivity, so the test also
        // checks that the launcher points at the splash.
        Intent launch = app.context.getPackageManager().getLaunchIntentForPackage(app.context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private ShadowApplication shadowApp() {
        return shadowOf((Application) app.context);
    }

    private HomepageImageResponse cachedAd() {
        // The ad the session manager cached for the next open; the tests below expect null once
        // none is offered.
        return UserSessionManager.getInstance(app.context).getHomepageImage();
    }

    /** An open that caches the ad the server offers; the screen it leads to is dropped. */
    private HomepageImageResponse openAndCacheAd() {
        open();
        // Waits until the cached response has a local file path, not just until some response is
        // cached.
        app.idleUntil(() -> cachedAd() != null && cachedAd().path != null);
        app.idleFor(MainActivity.SPLASH_MILLIS);
        // Drains every queued start, so that a later next or peek sees only the following open.
        while (shadowApp().getNextStartedActivity() != null) {
        }
        return cachedAd();
    }

    @Test
    public void firstOpenShowsTheGuideUntilGoThenLogin() {
        // With no ad offered, the splash can lead only to the guide on a first open.
        app.server.offerHomepageImage(null, null, 0);
        open();
        app.idleFor(MainActivity.SPLASH_MILLIS);
        UserGuideActivity guide = app.next(UserGuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.userguide_viewpager);
        // Each page before the last shows the login button as invisible. Moving on with
        // setCurrentItem leaves the pager on its last page after the loop, where the button shows.
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            assertEquals(View.INVISIBLE, guide.loginButton.getVisibility());
            pager.setCurrentItem(page);
        }
        assertEquals(View.VISIBLE, guide.loginButton.getVisibility());
        guide.loginButton.performClick();
        app.next(LoginActivity.class);
        assertTrue(guide.isFinishing());

        // The version is remembered: the next open goes to login without the guide.
        assertFalse(AppConfig.hasVersionUpgraded(app.context));
        // A second open with the version now stored goes straight to login.
        open();
        app.idleFor(MainActivity.SPLASH_MILLIS);
        app.next(LoginActivity.class);
    }

    @Test
    public void openWithoutSessionOrAdShowsLogin() {
        app.openedBefore();
        app.server.offerHomepageImage(null, null, 0);
        MainActivity splash = open();
        // 100 ms before the splash time nothing has started, and the last 100 ms then starts
        // login.
        app.idleFor(MainActivity.SPLASH_MILLIS - 100);
        assertNull("the splash stays its time", shadowApp().peekNextStartedActivity());
        app.idleFor(100);
        app.next(LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void openLoggedInShowsTheHomeworkTab() {
        app.openedBefore();
        app.logIn();
        app.server.offerHomepageImage(null, null, 0);
        open();
        app.idleFor(MainActivity.SPLASH_MILLIS);
        TabActivity tabs = app.next(TabActivity.class);
        ListView homework = (ListView) tabs.findViewById(R.id.header_hwinfo_homework_list);
        // The homework list fills asynchronously, so the test waits for rows before reading the
        // header.
        app.idleUntil(() -> homework.getAdapter() != null && homework.getAdapter().getCount() > 0);
        assertEquals("Tony", ((TextView) tabs.findViewById(R.id.header_hwinfo_student_name)).getText().toString());
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.header_hwinfo_homework_list).getVisibility());
    }

    @Test
    public void cachedAdShowsAboutThreeSecondsThenLoginOnce() {
        app.openedBefore();
        // The first open caches the ad, and the second one shows it.
        openAndCacheAd();
        open();
        app.idleFor(MainActivity.SPLASH_MILLIS);
        // The ad's timer ticks on a timer thread by the wall clock.
        long shown = System.currentTimeMillis();
        AdActivity ad = app.next(AdActivity.class);
        assertNotNull(((ImageView) ad.findViewById(R.id.ad_img)).getDrawable());
        // Nothing may start during the first 2500 ms; idling in 100 ms steps also runs whatever
        // the timer posts.
        while (System.currentTimeMillis() - shown < 2500) {
            app.idleFor(100);
            assertNull(shadowApp().peekNextStartedActivity());
        }
        app.idleUntil(() -> shadowApp().peekNextStartedActivity() != null);
        long took = System.currentTimeMillis() - shown;
        // The next start must come between 3000 and 4500 ms after the ad appeared, which allows
        // for the wall-clock timer plus idling overhead.
        assertTrue("shown " + took + " ms", took >= 3000 && took < 4500);
        app.next(LoginActivity.class);
        assertTrue(ad.isFinishing());
        // Idling another second with nothing started shows the ad screen leaves only once.
        app.idleFor(1000);
        assertNull("left once", shadowApp().peekNextStartedActivity());
    }

    @Test
    public void eachOpenRefreshesTheCachedAd() {
        app.openedBefore();
        HomepageImageResponse first = openAndCacheAd();
        assertTrue(first.imgUrl.endsWith("media/ad_spring.png"));
        String firstPath = first.path;
        // A non-empty file shows the image was downloaded and not just recorded.
        assertTrue(new File(firstPath).length() > 0);

        // A new image: downloaded beside the old one, which is then deleted.
        app.server.offerHomepageImage("media/ad_summer.png", "暑期阅读", 7);
        open();
        // Waits for the cached path to change, because the response and its download arrive
        // asynchronously.
        app.idleUntil(() -> !firstPath.equals(cachedAd().path));
        assertTrue(cachedAd().imgUrl.endsWith("media/ad_summer.png"));
        assertEquals("暑期阅读", cachedAd().desc);
        String secondPath = cachedAd().path;
        assertNotEquals(firstPath, secondPath);
        assertTrue(new File(secondPath).length() > 0);
        // The earlier file is removed once the new one is in place.
        assertFalse(new File(firstPath).exists());

        // None offered: the cache is cleared and its file deleted.
        app.server.offerHomepageImage(null, null, 0);
        open();
        // Waits for the cache to become null, because clearing follows the server's empty reply.
        app.idleUntil(() -> cachedAd() == null);
        assertFalse(new File(secondPath).exists());
    }

    @Test
    public void anAdThatCannotShowIsSkipped() {
        app.openedBefore();
        // Expired: the splash goes straight to login.
        app.server.offerHomepageImage("media/ad_old.png", "过期活动", -1);
        // The expired ad is cached like any other, yet the next open does not show it.
        openAndCacheAd();
        open();
        app.idleFor(MainActivity.SPLASH_MILLIS);
        app.next(LoginActivity.class);

        // Unexpired but its file is gone: the ad screen hands on at once.
        app.server.offerHomepageImage("media/ad_spring.png", "春季阅读", 7);
        // The cached file is deleted behind the app's back, while its entry still points to it.
        File file = new File(openAndCacheAd().path);
        assertTrue(file.delete());
        open();
        app.idleFor(MainActivity.SPLASH_MILLIS);
        // The ad screen starts, then hands straight on to login without waiting out its display
        // time.
        AdActivity ad = app.next(AdActivity.class);
        app.next(LoginActivity.class);
        assertTrue(ad.isFinishing());
    }
}
