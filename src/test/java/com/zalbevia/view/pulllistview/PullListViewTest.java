/*
 * Drives a PullListView of three items inside a Robolectric activity with synthetic touch drags,
 * and counts the refresh and load-more callbacks it makes. Each test drags, then advances the main
 * looper's clock so that the list's timed steps run, and then checks the state, the header or
 * footer text and the height. The header case runs a refresh through completion back to idle, and
 * a short pull checks that nothing fires. The footer case runs a load and its failure. A last case
 * calls AutoLoadPullListView's scroll callback directly to check that it loads once per has-more
 * signal.
 */
package com.zalbevia.view.pulllistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalbevia.student.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PullListViewTest {

    private Activity activity;
    private PullListView list;
    /**
     * The listeners bump these counters; JUnit builds a new test instance for each test, so each
     * test starts from zero.
     */
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new PullListView(activity);
        activity.setContentView(list);
        PullListViewHelper.initPullListView(activity, list);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b", "c")));
        list.setRefreshListener(() -> refreshes++);
        list.setMoreListener(() -> loads++);
        // Runs the tasks already due on the main looper without moving its clock, so any work
        // posted during setup is done before a test drags.
        idle(0);
    }

    private void idle(long millis) {
        // Advances Robolectric's main-looper clock by millis and runs every task due by then,
        // which lets posted and delayed tasks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Presses at y0, drags to y1 in small steps and lets go. */
    private void drag(int y0, int y1) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
        // Moves come every 20 px: drag(10, 400) sends moves at 30, 50, ..., 390 and lifts at 400;
        // drag(400, 10) moves from 380 down to 20 and lifts at 10.
        int step = y1 > y0 ? 20 : -20;
        for (int y = y0 + step; step > 0 ? y <= y1 : y >= y1; y += step) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y1, 0));
    }

    private String headerText() {
        return ((TextView) list.getRefreshHeaderView().findViewById(R.id.pulllistview_header_text)).getText().toString();
    }

    private TextView footerText() {
        return (TextView) list.getMoreFooterView().findViewById(R.id.pulllistview_footer_text);
    }

    @Test
    public void pullingTheHeaderPastTheThresholdRefreshesAndCompletes() {
        drag(10, 400);
        idle(1000);
        assertEquals(1, refreshes);
        assertEquals(PullListView.PullState.REFRESH, list.state);
        assertEquals("正在刷新...", headerText());
        list.onRefreshComplete();
        assertEquals("刷新成功", headerText());
        idle(2000);
        assertEquals(PullListView.PullState.IDLE, list.state);
        assertEquals(0, list.getRefreshHeaderView().getLayoutParams().height);
        assertEquals("下拉刷新", headerText());
    }

    @Test
    public void aShortPullSnapsBackWithoutRefreshing() {
        drag(10, 60);
        idle(1000);
        assertEquals(0, refreshes);
        assertEquals(PullListView.PullState.IDLE, list.state);
    }

    @Test
    public void pullingTheFooterLoadsMoreAndReportsAFailure() {
        // The short list is at its top and bottom at once; the footer is asked for here.
        list.setShowRefreshFirst(false);
        list.setMoreEnable(true);
        idle(0);
        drag(400, 10);
        idle(1000);
        assertEquals(1, loads);
        assertEquals(PullListView.PullState.MORE, list.state);
        assertEquals(View.VISIBLE,
                list.getMoreFooterView().findViewById(R.id.pulllistview_footer_image).getVisibility());

        list.onMoreFailed();
        assertEquals("加载更多失败", footerText().getText().toString());
        idle(2000);
        assertEquals(PullListView.PullState.IDLE, list.state);
        // Only an upper bound is checked, so a rolled-back footer may rest at zero or at a
        // negative height.
        assertTrue(list.getMoreFooterView().getLayoutParams().height <= 0);
        // Once rolled back the footer rests with its text hidden again.
        assertEquals(View.GONE, footerText().getVisibility());
    }

    /** The auto-loading list loads again near its end once a load has brought more. */
    @Test
    public void theAutoLoadingListLoadsAgainAfterALoadThatBroughtMore() {
        AutoLoadPullListView auto = new AutoLoadPullListView(activity);
        auto.setHasMore(true);
        auto.setHasMoreListener(footer -> true);
        auto.setMoreListener(() -> loads++);
        auto.onScroll(auto, 5, 5, 10);
        auto.onScroll(auto, 5, 5, 10);
        assertEquals(1, loads);

        auto.setHasMore(true);
        auto.onScroll(auto, 10, 5, 15);
        assertEquals(2, loads);
    }
}
