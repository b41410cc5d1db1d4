package com.zalbevia.student.activity.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;

import com.zalbevia.student.ApiCall;
import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.TabActivity;
import com.zalbevia.student.fragment.BookHomeTestAccess;
import com.zalbevia.student.manager.SelectedTagStore;
import com.zalbevia.student.manager.StudentApi;
import com.zalbevia.student.response.ClassInfoResponse;
import com.zalbevia.student.response.vo.Book;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The book list a tag of the book tab opens, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class BookListActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /** Opens the book tab of the tab screen and taps the tag at the given place. */
    static BookListActivity openTag(AppRule app, int position) {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        BookHomeTestAccess.tapTag(app, tabs, position);
        return app.next(BookListActivity.class);
    }

    static List<String> names(BookListActivity list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.bookAdapter.getCount(); i++) {
            for (Book book : list.bookAdapter.getItem(i)) {
                names.add(book.info);
            }
        }
        return names;
    }

    /**
     * Job 2: the province the location stand-in reports picks the default sub-tags; the drawer
     * changes them, the list follows and the choice is kept for the next visit; refresh and
     * load more.
     */
    @Test
    public void subTagsFromLocationAndDrawerFilterTheBooks() {
        shadowOf((Application) app.context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location beijing = new Location(LocationManager.GPS_PROVIDER);
        beijing.setLatitude(39.9);
        beijing.setLongitude(116.4);
        beijing.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, beijing);

        app.logIn();
        BookListActivity list = openTag(app, 1);
        app.idleUntil(() -> list.bookAdapter.getCount() > 0 && list.tags != null);
        assertEquals("人教版", list.tagsText.getText().toString());
        assertEquals(Arrays.asList("Little Fox", "At the Zoo"), names(list));

        // In the drawer: 人教版 off, 一年级 on, then confirm.
        list.findViewById(R.id.header_right_text_btn).performClick();
        GridView grid = list.findViewById(R.id.booklist_filter_gridview);
        for (int i = 0; i < 3; i++) {
            String name = list.filterAdapter.getItem(i).name;
            if (name.equals("人教版") || name.equals("一年级")) {
                list.filterAdapter.getView(i, null, grid).findViewById(R.id.item_gridview_bookfilter_text).performClick();
            }
        }
        list.findViewById(R.id.booklist_filter_confirm).performClick();
        app.idleUntil(() -> "一年级".equals(list.tagsText.getText().toString()) && names(list).size() == 2
                && names(list).contains("The Big Carrot"));
        assertEquals(Arrays.asList(21), SelectedTagStore.getInstance(app.context).loadSelectedTags(2));

        // Refresh keeps the filter; load more has nothing past the one page.
        list.bookAdapter.clear();
        list.pullListView.getRefreshListener().onRefresh();
        app.idleUntil(() -> names(list).size() == 2);
        list.pullListView.getMoreListener().onLoadMore();
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());

        // The next visit starts with the kept sub-tag.
        BookListActivity again = Robolectric.buildActivity(BookListActivity.class, list.getIntent()).setup().get();
        app.idleUntil(() -> again.bookAdapter.getCount() > 0 && again.tags != null);
        assertEquals("一年级", again.tagsText.getText().toString());
        assertEquals(Arrays.asList("Little Fox", "The Big Carrot"), names(again));
    }

    /** Job 2: the class books follow the class chosen in the header's popup. */
    @Test
    public void classBooksFollowTheClassChosenInThePopup() {
        app.logIn();
        ApiCall.<ClassInfoResponse>await(app, call -> new StudentApi(app.context).joinClass("SUN401", call));
        BookListActivity list = openTag(app, 0);
        app.idleUntil(() -> list.classAdapter != null && list.bookAdapter.getCount() > 0);
        assertEquals("三年级(2)班", list.headerTitle.getText().toString());
        assertEquals(5, names(list).size());

        list.findViewById(R.id.header_desc_container).performClick();
        assertTrue(list.classPopup.isShowing());
        list.classListView.performItemClick(null, 1, 1);
        assertEquals("四年级(1)班", list.headerTitle.getText().toString());
        assertTrue(!list.classPopup.isShowing());
        app.idleUntil(() -> names(list).equals(Arrays.asList("Peppa Pig", "Morning Reading")));
    }

    /** Job 2: without the location permission the tag's books load unfiltered, page by page. */
    @Test
    public void withoutLocationAllBooksLoadPageByPage() {
        app.server.addBookCopies(2, 1, 16);
        app.logIn();
        BookListActivity list = openTag(app, 1);
        app.idleUntil(() -> list.bookAdapter.getBookCount() == 18);
        assertEquals(View.GONE, list.tagsText.getVisibility());

        list.pullListView.getMoreListener().onLoadMore();
        app.idleUntil(() -> list.bookAdapter.getBookCount() == 20);
        list.pullListView.getMoreListener().onLoadMore();
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(20, list.bookAdapter.getBookCount());
    }
}
