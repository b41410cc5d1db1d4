/*
 * Opens the shows tab and waits for its list to load. It then checks that load-more finds nothing
 * beyond the first page and that a refresh keeps the same row count. Finally it opens the first
 * real row's page in a web view and checks that the page names the same student.
 */
package com.zalbevia.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.TextView;

import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.view.pulllistview.PullListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The shows tab: the showcased homework, each opening its page. */
@RunWith(RobolectricTestRunner.class)
public class ShowFragmentTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void showsListTheFinishedHomeworkAndOpenTheirPages() throws Exception {
        TabActivity tabs = Tabs.open(app);
        tabs.findViewById(R.id.tab_btnshow).performClick();
        // The fragment is found by its container id, and its list by the shared pulllistview id.
        PullListView list = tabs.getFragmentManager().findFragmentById(R.id.tab_myshow).getView().findViewById(R.id.pulllistview);
        ListAdapter rows = list.getAdapter();
        int headers = list.getHeaderViewsCount();
        // Header and footer views count in the adapter, so loading is over only once it holds more
        // than those.
        app.idleUntil(() -> rows.getCount() > headers + list.getFooterViewsCount());
        int items = rows.getCount() - headers - list.getFooterViewsCount();
        // All of them (the seed's five) came with the first page.
        list.getMoreListener().onLoadMore();
        assertTrue(ShadowToast.showedToast("没有更多了"));
        list.getRefreshListener().onRefresh();
        app.idleFor(500);
        // After the refresh the total must be unchanged: the same headers, items and footers.
        assertEquals(headers + items + list.getFooterViewsCount(), rows.getCount());

        String name = ((TextView) rows.getView(headers, null, list).findViewById(R.id.item_showlist_name)).getText().toString();
        // The click goes through the list at the header offset, as a touch would, so the handler
        // receives the first real row.
        list.performItemClick(rows.getView(headers, null, list), headers, rows.getItemId(headers));
        LexueWebViewActivity page = app.next(LexueWebViewActivity.class);
        String html = Browser.load(page.webView);
        // The page must name the student shown in the row and carry a score.
        assertTrue(html, html.contains(name) && html.contains("得分"));
        assertEquals("口语秀", ((TextView) page.findViewById(R.id.header_title)).getText().toString());
    }
}
