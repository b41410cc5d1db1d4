/*
 * Builds the tab screen after a log-in before each test. The tests check tab switching with its
 * hidden fragments and selected titles, the double back press that exits, the permission request
 * made at start, the share menu's round trip through WeChat's entry screen, and the me tab's
 * content and navigation.
 */
package com.zalbevia.student.activity;

import static com.zalbevia.student.activity.AccountTest.click;
import static com.zalbevia.student.activity.AccountTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.ruibaoeng.wxapi.WXEntryActivity;
import com.zalbevia.util.PermissionUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The tab screen after a log-in: its five tabs, back to exit, the permissions it asks for, its
 * share menu, and the "me" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class TabShellTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Set in openTabs before each test, so no state carries over between tests.
     */
    private TabActivity tabs;

    @Before
    public void openTabs() {
        app.logIn();
        tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
    }

    private Fragment fragment(int id) {
        return tabs.getFragmentManager().findFragmentById(id);
    }

    private String text(int id) {
        return ((TextView) tabs.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTabShowsItsFragmentAndBackTwiceExits() {
        // Parallel arrays: index k pairs a tab button with the container of its fragment.
        int[] buttons = {R.id.tab_btnhw, R.id.tab_btnbook, R.id.tab_btnshow, R.id.tab_btnclass, R.id.tab_btnme};
        int[] fragments = {R.id.tab_mytask, R.id.tab_mybook, R.id.tab_myshow, R.id.tab_myclass, R.id.tab_myinfo};
        // The order visits tabs 1 to 4 and ends on 0, so the home tab is checked after being left,
        // not only in its starting state.
        for (int shown : new int[] {1, 2, 3, 4, 0}) {
            click(tabs, buttons[shown]);
            shadowOf(Looper.getMainLooper()).idle();
            for (int k = 0; k < 5; k++) {
                // Only the shown fragment is visible; each of the other four must be hidden.
                assertEquals("tab " + shown + ", fragment " + k, k != shown, fragment(fragments[k]).isHidden());
                // The title view inside each button is selected only for the shown tab.
                assertEquals(k == shown, tabs.findViewById(buttons[k]).findViewById(R.id.item_tab_title).isSelected());
            }
            // The home tab's school name is the header's title on the tabs that show the header.
            if (shown >= 1 && shown <= 3) {
                assertEquals(View.VISIBLE, tabs.findViewById(R.id.header).getVisibility());
                // The title arrives asynchronously, so the test waits for it instead of asserting
                // at once.
                app.idleUntil(() -> text(R.id.header_title).equals("阳光小学"));
            }
        }

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only warns with a toast, and the second one finishes the screen.
        tabs.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(tabs.isFinishing());
        tabs.dispatchKeyEvent(back);
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void thePermissionsAreAskedForAtStart() {
        ShadowActivity.PermissionsRequest request = shadowOf(tabs).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        // The requested permissions must equal PermissionUtils.PERMISSIONS, element by element and
        // in order.
        assertArrayEquals(PermissionUtils.PERMISSIONS.toArray(), request.requestedPermissions);
    }

    @Test
    public void theShareMenuOfAShowOpensSharesAndCloses() {
        click(tabs, R.id.tab_btnshow);
        ListView list = (ListView) fragment(R.id.tab_myshow).getView().findViewById(R.id.pulllistview);
        // Waits until the adapter holds real rows beyond its header and footer views.
        app.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(list.getHeaderViewsCount(), null, list);
        // performClick returns true only if the row's share button has a click listener.
        assertTrue(row.findViewById(R.id.item_showlist_share).performClick());
        app.idleFor(400);
        assertEquals(View.VISIBLE, tabs.shareContainer.getVisibility());

        // Records the number of sent requests first, so the wait below sees the new one.
        int sent = com.tencent.mm.sdk.openapi.WXAPIFactory.SENT_REQUESTS.size();
        click(tabs, R.id.tab_sharetimeline_container);
        app.idleUntil(() -> com.tencent.mm.sdk.openapi.WXAPIFactory.SENT_REQUESTS.size() > sent);
        // WeChat's stand-in answers as a cancelled share, through the app's entry screen.
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled for, since a local
        // variable cannot be assigned from inside a lambda.
        app.idleUntil(() -> (next[0] = Tabs.nextStarted()) != null);
        Intent answer = next[0];
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // The entry screen finishes at once and shows the failure toast, while the share menu
        // stays open after a failed share.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, tabs.shareContainer.getVisibility());
        // Only the cancel button closes the menu here, after an idle for its closing.
        click(tabs, R.id.tab_share_cancel);
        app.idleFor(400);
        assertEquals(View.GONE, tabs.shareContainer.getVisibility());
    }

    @Test
    public void theMeTabShowsTheSessionReloadsAfterJoiningAClassAndOpensItsRows() {
        click(tabs, R.id.tab_btnme);
        assertEquals("Tony", text(R.id.item_myinfo_portrait_name));
        assertEquals("120积分", text(R.id.item_myinfo_credit_count));
        String level = text(R.id.item_myinfo_portrait_level_text);
        // The level text is Lv followed by digits, so its value is not fixed.
        assertTrue(level, level.matches("Lv\\d+"));
        assertNotEquals("", text(R.id.item_myinfo_glory_star_text));
        assertNotEquals("", text(R.id.item_myinfo_glory_goodhw_text));

        // Each settings row starts its own screen, checked by the class of the next started
        // intent.
        click(tabs, R.id.myinfo_setting_work_container);
        assertEquals(ExerciseListActivity.class.getName(), Tabs.nextStarted().getComponent().getClassName());
        click(tabs, R.id.myinfo_setting_about_container);
        assertEquals(AboutActivity.class.getName(), Tabs.nextStarted().getComponent().getClassName());
        click(tabs, R.id.myinfo_setting_profile_container);
        assertEquals(MyProfileActivity.class.getName(), Tabs.nextStarted().getComponent().getClassName());

        // Credit earned elsewhere meanwhile shows once the tab reloads, after a class is joined.
        app.server.changeStudent(AppRule.MOBILE, st -> st.addProperty("credit", 150));
        // Joining a class from a separately built screen is what makes the me tab reload and show
        // the new credit.
        SetMyClassActivity join = Robolectric.buildActivity(SetMyClassActivity.class).setup().get();
        type(join, R.id.setmyclass_class_edit, "SUN401");
        click(join, R.id.setmyclass_btn);
        app.idleUntil(() -> text(R.id.item_myinfo_credit_count).equals("150积分"));
    }
}
