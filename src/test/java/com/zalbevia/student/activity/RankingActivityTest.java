package com.zalbevia.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.response.vo.RankingList;
import com.zalbevia.student.response.vo.RankingTag;
import com.zalbevia.student.response.vo.StudentRankingBrief;
import com.zalbevia.util.PrefsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ranking screen from the home tab: four boards as tabs, for the school or the class. */
@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /** Each page's lists as shown ("title: name name ...;"), page by page. */
    static List<String> pages(RankingActivity screen) {
        List<String> pages = new ArrayList<>();
        for (int p = 0; p < screen.viewPager.getChildCount(); p++) {
            ListAdapter lists = ((ListView) screen.viewPager.getChildAt(p).findViewById(R.id.pulllistview)).getAdapter();
            StringBuilder page = new StringBuilder();
            for (int k = 0; k < lists.getCount(); k++) {
                Object item = lists.getItem(k);
                if (item instanceof RankingList) {
                    page.append(((RankingList) item).title).append(":");
                    for (StudentRankingBrief st : ((RankingList) item).studentList) {
                        page.append(" ").append(st.name);
                    }
                    page.append(";");
                }
            }
            pages.add(page.toString());
        }
        return pages;
    }

    /** The first page (the star board), as the pager tags it. */
    private static Fragment firstPage(RankingActivity screen) {
        return screen.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.ranking_viewPager + ":0");
    }

    @Test
    public void boardsOfTheSchoolAndOfTheClass() {
        TabActivity tabs = Tabs.open(app);
        tabs.findViewById(R.id.header_hwinfo_rank_container).performClick();
        RankingActivity screen = app.next(RankingActivity.class);
        app.idleUntil(() -> screen.cacheByKey.size() == 4);
        ViewGroup strip = (ViewGroup) screen.tabLayout.getChildAt(0);
        List<String> names = new ArrayList<>();
        for (int k = 0; k < strip.getChildCount(); k++) {
            names.add(((TextView) strip.getChildAt(k)).getText().toString());
        }
        assertEquals(Arrays.asList("星榜", "勋章榜", "学霸榜", "明星榜"), names);
        // The school's boards: everyone, the star and time boards with this week's list too; the
        // medal board by medal credit.
        List<String> school = pages(screen);
        assertEquals(4, school.size());
        assertTrue(school.get(1), school.get(1).startsWith("总榜: 李小红 张小明 "));
        assertTrue(school.get(0), school.get(0).startsWith("本周:") && school.get(0).contains("赵小丽"));
        // The star board: this week's list, then the overall one of both classes' students.
        assertTrue(school.get(0), school.get(0).matches("[^;]*;总榜: \\S+ 张小明 \\S+ \\S+;.*"));
        assertEquals(1, PrefsUtils.fromJson(firstPage(screen).getArguments().getString("RANKING_TAG"), RankingTag.class).order);
        strip.getChildAt(1).performClick();
        assertEquals(1, screen.viewPager.getCurrentItem());

        // The class's boards are fetched anew and leave out the other class.
        screen.classTab.performClick();
        app.idleUntil(() -> screen.cacheByKey.size() == 8);
        List<String> klass = pages(screen);
        assertEquals(4, klass.size());
        for (String page : klass) {
            assertTrue(page, page.contains("张小明") && !page.contains("赵小丽"));
        }
        assertTrue(klass.get(0), klass.get(0).matches("[^;]*;总榜: \\S+ \\S+ \\S+;.*"));
        assertEquals(0, screen.viewPager.getCurrentItem());

        // Back at the school, its boards come from what was loaded, with no call to the backend,
        // at the board last seen.
        app.server.stop();
        screen.schoolTab.performClick();
        assertEquals(school, pages(screen));
        assertEquals(View.GONE, firstPage(screen).getView().findViewById(R.id.hintview).getVisibility());
        assertEquals(1, screen.viewPager.getCurrentItem());
    }

    @Test
    public void aRankedStudentsPageOpens() throws Exception {
        TabActivity tabs = Tabs.open(app);
        tabs.findViewById(R.id.header_hwinfo_rank_container).performClick();
        RankingActivity ranking = app.next(RankingActivity.class);
        app.idleUntil(() -> ranking.cacheByKey.size() == 4);
        // The medal board's first: 李小红.
        ListView lists = ranking.viewPager.getChildAt(1).findViewById(R.id.pulllistview);
        View board = lists.getAdapter().getView(lists.getHeaderViewsCount(), null, lists);
        ListView students = board.findViewById(R.id.item_rankinglist_listview);
        students.getAdapter().getView(0, null, students).findViewById(R.id.item_ranking_container).performClick();

        OtherMedalActivity page = app.next(OtherMedalActivity.class);
        View loading = page.findViewById(R.id.loadingview);
        assertTrue(loading.isShown());
        String html = Browser.load(page.findViewById(R.id.other_medal_web_view));
        assertTrue(html, html.contains("李小红") && html.contains("获赞 30"));
        assertFalse(loading.isShown());
        page.findViewById(R.id.other_medal_back).performClick();
        assertTrue(page.isFinishing());
    }
}
