package com.zalbevia.student.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zalbevia.student.AppRule;
import com.zalbevia.student.Permissions;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.RankingActivity;
import com.zalbevia.student.activity.TabActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ranking boards opened from the home tab: one page per order, for the school or the class. */
@RunWith(RobolectricTestRunner.class)
public class RankingListTest {

    @Rule
    public AppRule app = new AppRule();

    @Before
    public void logIn() {
        app.openedBefore();
        app.logIn();
        Permissions.grantAll();
    }

    private static RankingListFragment page(RankingActivity ranking, int position) {
        return (RankingListFragment) ranking.getFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.ranking_viewPager + ":" + position);
    }

    /** The students on the overall board of the first page, once it is shown. */
    private int overallBoard(RankingActivity ranking) {
        RankingListFragment stars = page(ranking, 0);
        app.idleUntil(() -> stars.adapter.getCount() > 0);
        // Ordered by score: this week's board, then the overall one.
        assertEquals("总榜", stars.adapter.getItem(1).title);
        return stars.adapter.getItem(1).studentList.size();
    }

    @Test
    public void showsTheBoardOfEachScopeAndReusesItsCache() {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        HwInfoFragment home = (HwInfoFragment) tabs.getFragmentManager().findFragmentById(R.id.tab_mytask);
        app.idleUntil(() -> home.studentInfo != null);
        home.getView().findViewById(R.id.header_hwinfo_rank_container).performClick();
        RankingActivity ranking = app.next(RankingActivity.class);
        // The school: both classes' students.
        assertEquals(4, overallBoard(ranking));
        assertEquals(1, page(ranking, 0).rankingTag.order);
        assertEquals("张小明", page(ranking, 0).adapter.getItem(1).studentList.get(1).name);

        ranking.findViewById(R.id.header_indicator_right).performClick();
        assertEquals(3, overallBoard(ranking));

        // Back to the school: its boards come from the cache, with no call to the backend.
        app.server.stop();
        ranking.findViewById(R.id.header_indicator_left).performClick();
        assertEquals(4, overallBoard(ranking));
        assertEquals(View.GONE, page(ranking, 0).hintView.getVisibility());
    }
}
