/*
 * Checks the notices tab and the lists it opens against the test backend: the latest announcement
 * and credit change with their unread marks, the paged news list and its item pages, the paged and
 * refreshable announcement list, the credit log, and the hints shown when the backend is down or a
 * list is empty. Lists are driven by calling their load-more and refresh listeners directly and
 * waiting on adapter counts, because paging depends on when each request lands. The first test
 * builds the tab screen by hand so it can watch the news adapter before the screen resumes.
 */
package com.zalbevia.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevia.student.ApiCall;
import com.zalbevia.student.AppRule;
import com.zalbevia.student.Permissions;
import com.zalbevia.student.R;
import com.zalbevia.student.response.CheckinResponse;
import com.zalbevia.view.pulllistview.PullListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The notices tab, and the announcements and credit changes it opens. */
@RunWith(RobolectricTestRunner.class)
public class NoticeScreensTest {

    @Rule
    public AppRule app = new AppRule();

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void noticesTabShowsTheLatestUnreadMarksAndPagedNews() throws Exception {
        // Fifteen news items added to the seed's three make 18, three more than a page of 15.
        for (int k = 1; k <= 15; k++) {
            app.server.publishNews("新闻" + k, "第 " + k + " 条新闻");
        }
        app.logIn();
        Permissions.grantAll();
        // Only created here, so the observer below is registered before start and resume trigger
        // the loads it counts.
        ActivityController<TabActivity> controller = Robolectric.buildActivity(TabActivity.class).create();
        TabActivity tabs = controller.get();
        View notices = tabs.getFragmentManager().findFragmentById(R.id.tab_myclass).getView();
        PullListView list = notices.findViewById(R.id.pulllistview);
        // The tab loads the first news page when it is created and again when the screen resumes,
        // each clearing the rows: a page loaded more before the second lands would be dropped.
        int[] firstPages = new int[1];
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // A change that leaves only header and footer rows counts as one cleared first
                // page; two of these mean both first-page loads have landed, so a later load-more
                // page is not wiped.
                firstPages[0] += list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() ? 1 : 0;
            }
        });
        controller.start().postCreate(null).resume().visible();
        tabs.findViewById(R.id.tab_btnclass).performClick();
        // The adapter count includes headers and footers, so this waits until the rows of the
        // second first-page load are in as well.
        app.idleUntil(() -> firstPages[0] == 2 && list.getAdapter().getCount() > 15);

        // The latest announcement with the two unread, the latest credit change (read before);
        // the tab is marked.
        assertEquals("春游通知: 本周五全校春游，请家长签署回执。", text(notices, R.id.header_orgnotice_message));
        // The seed has two unread announcements.
        assertEquals("2", text(notices, R.id.header_orgnotice_new));
        assertEquals("兑换铅笔:  -30", text(notices, R.id.header_studentnotice_message));
        assertFalse(notices.findViewById(R.id.header_studentnotice_new).isShown());
        View mark = tabs.findViewById(R.id.tab_btnclass).findViewById(R.id.item_tab_notice);
        assertEquals(View.VISIBLE, mark.getVisibility());

        // News: a page of 15 of the 18, then the rest, then no more.
        int headers = list.getHeaderViewsCount();
        // News rows are the adapter count minus the header and footer views.
        assertEquals(15, list.getAdapter().getCount() - headers - list.getFooterViewsCount());
        list.getMoreListener().onLoadMore();
        app.idleUntil(() -> list.getAdapter().getCount() - headers - list.getFooterViewsCount() == 18);
        list.getMoreListener().onLoadMore();
        // A third load-more finds nothing more and only shows a toast.
        assertTrue(ShadowToast.showedToast("没有更多新闻了"));

        // A news item opens its page.
        int last = headers + 17;
        // Row index headers + 17 is the 18th and last news row; the click goes through the list as
        // a tap would, and it opens the item's page in the in-app browser.
        list.performItemClick(list.getAdapter().getView(last, null, list), last, list.getAdapter().getItemId(last));
        LexueWebViewActivity page = app.next(LexueWebViewActivity.class);
        assertTrue(Browser.load(page.webView).contains("神奇树屋系列绘本已上架"));

        // Reading the announcements clears their mark; back on the tabs, the tab's mark is gone.
        notices.findViewById(R.id.header_orgnotice_container).performClick();
        // The unread count clears on the tap itself, before the list screen has loaded.
        assertFalse(notices.findViewById(R.id.header_orgnotice_new).isShown());
        // The test pauses the tab screen itself while the list screen opens, waits for the
        // announcements to be fetched, then resumes it; the tab mark is checked again after that
        // resume.
        controller.pause();
        NoticeListActivity announcements = app.next(NoticeListActivity.class);
        app.idleUntil(() -> announcements.orgNotices != null);
        controller.resume();
        app.idleUntil(() -> mark.getVisibility() == View.GONE);
    }

    @Test
    public void announcementsPageAndRefreshAndCreditChangesList() {
        // Fifteen added to the seed's two make 17 announcements.
        for (int k = 1; k <= 15; k++) {
            app.server.announce("通知" + k, "第 " + k + " 条通知");
        }
        TabActivity tabs = Tabs.open(app);
        tabs.findViewById(R.id.tab_btnclass).performClick();
        View notices = tabs.getFragmentManager().findFragmentById(R.id.tab_myclass).getView();
        TextView latest = notices.findViewById(R.id.header_orgnotice_message);
        // Of the day's announcements, the one posted last.
        app.idleUntil(() -> latest.getText().toString().startsWith("通知"));
        // Of the announcements posted today, the last one posted heads the tab.
        assertEquals("通知15: 第 15 条通知", latest.getText().toString());

        notices.findViewById(R.id.header_orgnotice_container).performClick();
        NoticeListActivity announcements = app.next(NoticeListActivity.class);
        app.idleUntil(() -> announcements.orgNotices != null);
        assertEquals(15, announcements.orgAdapter.getCount());
        announcements.listView.getMoreListener().onLoadMore();
        // The second page holds the remaining two, with the seed's 英语周 at index 16, the last.
        app.idleUntil(() -> announcements.orgAdapter.getCount() == 17);
        assertEquals("英语周", announcements.orgAdapter.getItem(16).title);
        announcements.listView.getMoreListener().onLoadMore();
        assertTrue(ShadowToast.showedToast("没有更多公告了"));
        // A refresh starts again from the first page.
        announcements.listView.getRefreshListener().onRefresh();
        // Refresh drops the loaded pages and brings back only the first 15.
        app.idleUntil(() -> announcements.orgAdapter.getCount() == 15);

        notices.findViewById(R.id.header_studentnotice_container).performClick();
        NoticeListActivity changes = app.next(NoticeListActivity.class);
        app.idleUntil(() -> changes.creditLogs != null);
        // The credit log shows the current credit and the seed's two changes, newest first.
        assertEquals("120", changes.creditText.getText().toString());
        assertEquals(2, changes.studentAdapter.getCount());
        View newest = changes.studentAdapter.getView(0, null, changes.listView);
        assertEquals("兑换铅笔", text(newest, R.id.item_studentnotice_title_text));
        assertEquals("-30", text(newest, R.id.item_studentnotice_credit_text));
    }

    @Test
    public void listsGiveAHintWhenUnreachableOrEmptyAndLoadAgainFromIt() {
        // A student with no credit change yet.
        app.logIn("13800000004");
        // This student has no credit change, so the tab shows its empty text.
        TabActivity tabs = Tabs.show(app).get();
        tabs.findViewById(R.id.tab_btnclass).performClick();
        View notices = tabs.getFragmentManager().findFragmentById(R.id.tab_myclass).getView();
        TextView change = notices.findViewById(R.id.header_studentnotice_message);
        app.idleUntil(() -> change.getText().toString().equals("暂无积分变动"));

        // The backend is down: the list gives way to the network hint, which retries.
        app.server.setAvailable(false);
        // The backend is set down before the list opens, so the list's first request fails.
        notices.findViewById(R.id.header_orgnotice_container).performClick();
        NoticeListActivity announcements = app.next(NoticeListActivity.class);
        View hint = announcements.findViewById(R.id.hintview);
        app.idleUntil(hint::isShown);
        assertFalse(announcements.listView.isShown());
        app.server.setAvailable(true);
        // Tapping the hint retries with the backend back up; the seed's two announcements fill the
        // list and the hint goes away.
        hint.performClick();
        app.idleUntil(() -> announcements.orgAdapter.getCount() == 2);
        assertTrue(announcements.listView.isShown());
        assertFalse(hint.isShown());

        // No credit change: the empty hint, which loads again once there is one.
        notices.findViewById(R.id.header_studentnotice_container).performClick();
        NoticeListActivity changes = app.next(NoticeListActivity.class);
        View empty = changes.findViewById(R.id.hintview);
        app.idleUntil(empty::isShown);
        // Here the list is empty rather than failed: the request succeeds but returns no rows.
        assertEquals(0, changes.studentAdapter.getCount());
        // A check-in through the screen's own API adds one log entry, which is found when the hint
        // is tapped.
        ApiCall.<CheckinResponse>await(app, call -> changes.api.checkin(call));
        empty.performClick();
        app.idleUntil(() -> changes.studentAdapter.getCount() == 1);
        assertFalse(empty.isShown());
        assertEquals("每日打卡", changes.studentAdapter.getItem(0).message);
    }
}
