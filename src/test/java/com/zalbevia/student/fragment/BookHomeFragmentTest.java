/*
 * Drives the book tab of a Robolectric-built TabActivity against the BackendServer that AppRule
 * runs. openBookTab logs in, switches to the tab through BookHomeTestAccess and waits for the
 * banner adapter, so the assertions run on loaded data. The retry test stops the server before the
 * tab's first load so that the load fails. It then starts a new server on the same port and logs
 * in again before tapping the hint.
 */
package com.zalbevia.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.LexueWebViewActivity;
import com.zalbevia.student.activity.TabActivity;
import com.zalbevia.student.activity.book.BookListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/** The book tab of the tab screen, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class BookHomeFragmentTest {

    /**
     * AppRule supplies the server, the login and the idleUntil and next helpers that both tests
     * rely on.
     */
    @Rule
    public AppRule app = new AppRule();

    private BookHomeFragment openBookTab() {
        app.logIn();
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        BookHomeFragment fragment = BookHomeTestAccess.bookTab(app, tabs);
        // bookTab waits only for the tags, and the banner adapter is set on its own, so this waits
        // for it too before any test reads bannerAdapter.
        app.idleUntil(() -> fragment.bannerAdapter != null);
        return fragment;
    }

    /** Job 1: banner (auto-advancing, a web banner opens the browser), tags, books; a tag opens its list. */
    @Test
    public void bookTabShowsBannerTagsAndBooksAndOpensThem() {
        BookHomeFragment fragment = openBookTab();
        // The counts and names are what the server holds for this student: four tags, and the row
        // at index 1 has four books.
        assertEquals(4, fragment.tagAdapter.getCount());
        assertEquals("绘本阅读", fragment.tagAdapter.getItem(1).name);
        assertEquals(4, fragment.bookListAdapter.getItem(1).books.size());
        assertEquals(2, fragment.bannerAdapter.getCount());
        // The indicator strip has as many children as the banner has pages, two here.
        assertEquals(2, fragment.spotContainer.getChildCount());

        // The current page is read before the wait, so the idle loop can tell when the banner has
        // advanced by itself.
        int first = fragment.bannerPager.getCurrentItem();
        // The banner's timer ticks every 5 s of real time, on its own thread.
        app.idleUntil(() -> fragment.bannerPager.getCurrentItem() != first);

        // instantiateItem builds the view of page 0 directly, so its image can be clicked without
        // scrolling the pager.
        View page = (View) fragment.bannerAdapter.instantiateItem(fragment.bannerPager, 0);
        page.findViewById(R.id.item_loopimage_image).performClick();
        LexueWebViewActivity web = app.next(LexueWebViewActivity.class);
        assertTrue(web.getIntent().getStringExtra("INTENT_WEB_URL").endsWith("page/news/1"));

        // Position 1 is the tag whose name was checked above, so the extra on the list screen's
        // intent must contain that name.
        fragment.tagGridView.performItemClick(null, 1, 1);
        BookListActivity list = app.next(BookListActivity.class);
        assertTrue(list.getIntent().getStringExtra("INTENT_BOOKTAG").contains("绘本阅读"));
    }

    /** Job 1: with the backend gone the tab shows the no-network hint; a tap on it loads again, and a pull refreshes. */
    @Test
    public void noNetworkHintRetriesAndPullRefreshes() throws Exception {
        app.logIn();
        int port = app.server.port();
        // The server is stopped before the activity is built, so the tab's first load fails.
        app.server.stop();
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // The tab is switched here and not through BookHomeTestAccess, because its wait for tags
        // would never end while the server is down.
        tabs.findViewById(R.id.tab_btnbook).performClick();
        BookHomeFragment fragment = (BookHomeFragment) tabs.getFragmentManager().findFragmentById(R.id.tab_mybook);
        app.idleUntil(() -> fragment.hintView.getVisibility() == View.VISIBLE);

        // The new server uses the same port, so the app's requests reach it again, and the login
        // that follows is made against it.
        app.server = new BackendServer(port);
        app.logIn();
        fragment.hintView.performClick();
        app.idleUntil(() -> fragment.bannerAdapter != null);
        assertEquals(View.GONE, fragment.hintView.getVisibility());
        assertEquals(4, fragment.tagAdapter.getCount());

        // The tags are cleared first, so getting back to four proves that the pull reloaded them
        // and did not just keep the old ones.
        fragment.tagAdapter.clear();
        fragment.bookList.getRefreshListener().onRefresh();
        app.idleUntil(() -> fragment.tagAdapter.getCount() == 4);
    }
}
