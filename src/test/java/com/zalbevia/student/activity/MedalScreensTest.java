/*
 * Checks the medal screens against the test backend: the paged medal hall opened from the home
 * tab, where the student picks which won medal to show, and the screen a push notification opens
 * to step through newly won medals. The first test shrinks the static page size so that four
 * medals take two pages, and an @After puts it back because a static value would otherwise carry
 * into later tests. Cells are reached through the adapter's row views, which hold three medals
 * each.
 */
package com.zalbevia.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.manager.UserSessionManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My medals from the home tab, and the medals a push says were won. */
@RunWith(RobolectricTestRunner.class)
public class MedalScreensTest {

    @Rule
    public AppRule app = new AppRule();

    @After
    public void pageSize() {
        // Runs after each test, pass or fail, restoring the 27 that the first test overrides.
        MyMedalActivity.PAGE_SIZE = 27;
    }

    /** The cell of the medal at the index: row index / 3, column index % 3. */
    private static View cell(MyMedalActivity screen, int index) {
        // Index 3, for example, gives row 1 and column 0, so list_image1 of the second row; a
        // fresh row view is built on each call, so it reflects the adapter's current state.
        ViewGroup row = (ViewGroup) screen.adapter.getView(index / 3, null, screen.listView);
        return row.findViewById(new int[]{R.id.list_image1, R.id.list_image2, R.id.list_image3}[index % 3]);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void myMedalsPageAndTheChosenOneIsShown() {
        // The student won a second medal.
        app.server.awardMedals(1, 2);
        TabActivity tabs = Tabs.open(app);
        // Set after the tabs open and before the medal screen is made, so its first request asks
        // for three medals.
        MyMedalActivity.PAGE_SIZE = 3;
        tabs.findViewById(R.id.header_hwinfo_my_badge_container).performClick();
        MyMedalActivity screen = app.next(MyMedalActivity.class);
        // Four medals at three a page: the first page gives three, and one more load brings the
        // fourth, for two rows in all.
        app.idleUntil(() -> screen.medals.size() == 3);
        assertEquals("勋章馆 (4)", text(screen.getWindow().getDecorView(), R.id.total_medals));
        assertEquals("已获得2枚勋章", text(screen.getWindow().getDecorView(), R.id.mymedal_gained_text));
        screen.listView.getMoreListener().onLoadMore();
        app.idleUntil(() -> screen.medals.size() == 4);
        assertEquals(2, screen.adapter.getCount());
        assertEquals("全勤王", text(cell(screen, 3), R.id.item_mymedal_name));

        // A locked medal tells it is not won, and can't be shown.
        cell(screen, 2).performClick();
        // Index 2 is the third cell of the first row, a medal not yet won.
        assertEquals(View.VISIBLE, screen.maskView.getVisibility());
        assertEquals("阅读达人", screen.popMedalName.getText().toString());
        assertEquals(View.VISIBLE, screen.popNotGainedText.getVisibility());
        assertEquals(View.GONE, screen.popSetPortraitText.getVisibility());
        screen.findViewById(R.id.pop_medal_close).performClick();
        assertFalse(screen.maskView.isShown());

        // The medal won is shown from now on.
        View won = cell(screen, 1);
        // This won medal is not yet the one shown, so its selection mark is hidden but keeps its
        // space.
        assertEquals(View.INVISIBLE, won.findViewById(R.id.item_mymedal_selectedimg).getVisibility());
        won.performClick();
        assertEquals("坚持之星", screen.popMedalName.getText().toString());
        screen.popSetPortraitText.performClick();
        app.idleUntil(() -> ShadowToast.showedToast("设置成功"));
        assertFalse(screen.maskView.isShown());
        // The choice is stored in the session's student record, and rows drawn afterwards mark
        // only medal 2.
        assertEquals(2, UserSessionManager.getInstance().getStudentInfo().student.showMedal.id);
        assertEquals(View.VISIBLE, cell(screen, 1).findViewById(R.id.item_mymedal_selectedimg).getVisibility());
        assertEquals(View.INVISIBLE, cell(screen, 0).findViewById(R.id.item_mymedal_selectedimg).getVisibility());
    }

    @Test
    public void pushedMedalsAreSteppedThrough() {
        TabActivity tabs = Tabs.open(app);
        // The push is sent as a broadcast the app receives like a real notification, and its
        // extras carry what awardMedals returns.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        push.putExtra(JPushInterface.EXTRA_ALERT, "你获得了新勋章");
        push.putExtra(JPushInterface.EXTRA_EXTRA, app.server.awardMedals(1, 2, 3));
        app.context.sendBroadcast(push);
        // The two waits let the receiver start the screen and then let the screen show its first
        // medal.
        app.idleFor(100);
        GetMedalListActivity screen = app.next(GetMedalListActivity.class);
        app.idleFor(500);
        View root = screen.getWindow().getDecorView();
        assertEquals(View.VISIBLE, screen.animContainer.getVisibility());
        assertEquals("坚持之星", text(root, R.id.medal_name));
        // Two medals are stepped through, with the counter giving position over total; the button
        // reads 下一个 until the last medal, where 我知道了 closes the screen.
        assertEquals("1/2", text(root, R.id.medal_count));
        assertEquals("下一个", text(root, R.id.medal_confirm));
        root.findViewById(R.id.medal_confirm).performClick();
        assertEquals("阅读达人", text(root, R.id.medal_name));
        assertEquals("2/2", text(root, R.id.medal_count));
        assertEquals("我知道了", text(root, R.id.medal_confirm));
        root.findViewById(R.id.medal_confirm).performClick();
        assertTrue(screen.isFinishing());
    }
}
