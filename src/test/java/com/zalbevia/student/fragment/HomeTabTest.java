/*
 * Checks the home tab, the HwInfoFragment that TabActivity shows at setup, against the student
 * data served by the BackendServer. The @Before method logs in the default student and grants
 * permissions before any test builds the tab screen. The header views are reached through the
 * fragment's root view, and started() reads the started-activity queue of the application shadow,
 * popping one intent per call. That queue makes each click's check depend on the order of the
 * clicks. The remaining tests cover a student in no class and a load made while the server is
 * down.
 */
package com.zalbevia.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevia.student.ApiCall;
import com.zalbevia.student.AppRule;
import com.zalbevia.student.Permissions;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.CheckInActivity;
import com.zalbevia.student.activity.MyMedalActivity;
import com.zalbevia.student.activity.OrgHomeActivity;
import com.zalbevia.student.activity.RankingActivity;
import com.zalbevia.student.activity.SetMyClassActivity;
import com.zalbevia.student.activity.TabActivity;
import com.zalbevia.student.activity.eval.EvalIndexActivity;
import com.zalbevia.student.activity.hw.HwCoverActivity;
import com.zalbevia.student.activity.hw.HwListActivity;
import com.zalbevia.student.manager.StudentApi;
import com.zalbevia.student.manager.UserSessionManager;
import com.zalbevia.student.response.CheckinResponse;
import com.zalbevia.student.response.LoginResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** The home tab of the tab screen: the student's header and recent homework from the backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Rule
    public AppRule app = new AppRule();

    @Before
    public void logIn() {
        // The login and permission grant come before every test, and each test builds the tab
        // screen only after them.
        app.openedBefore();
        app.logIn();
        Permissions.grantAll();
    }

    private HwInfoFragment openHomeTab() {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // No tab button is clicked: the tests read this fragment straight after setup.
        return (HwInfoFragment) tabs.getFragmentManager().findFragmentById(R.id.tab_mytask);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStudentAndRecentHomeworkAndRefreshes() {
        HwInfoFragment home = openHomeTab();
        app.idleUntil(() -> home.studentInfo != null);
        // The header fields are looked up from the root view, reached from a view known to be in
        // the header.
        View header = home.getView().findViewById(R.id.header_hwinfo_student_name).getRootView();
        assertEquals("Tony", text(header, R.id.header_hwinfo_student_name));
        // Homework scores 88 + 75 = 163: 8 stars, level 1.
        assertEquals("8", text(header, R.id.header_hwinfo_start_text));
        assertEquals("Lv1", text(header, R.id.header_hwinfo_student_level));
        assertEquals("签 到", text(header, R.id.header_hwinfo_check_btn));
        assertEquals("阳光小学", text(header, R.id.header_school_title));
        // The grade and the class name appear joined with no separator.
        assertEquals("三年级三年级(2)班", text(header, R.id.header_hwinfo_classname_text));
        // The count of homework still to do, three for this student.
        assertEquals("待完成：3", text(header, R.id.header_hwinfo_todo_hw));
        ListView recent = header.findViewById(R.id.header_hwinfo_homework_list);
        // Three recent homework items for this student.
        assertEquals(3, recent.getAdapter().getCount());

        // The check-in goes straight to the backend, so only a reload can show it on the tab.
        ApiCall.<CheckinResponse>await(app, call -> new StudentApi(app.context).checkin(call));
        home.listView.getRefreshListener().onRefresh();
        // The refresh reloads the student info, and the wait ends once the reloaded data says
        // checked in.
        app.idleUntil(() -> home.studentInfo.student.isCheckin);
        assertEquals("已签到", text(header, R.id.header_hwinfo_check_btn));
    }

    /** The screen the tab screen started last. */
    private String started() {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // screen started in order. If nothing was started it returns null, and the next line
        // fails.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void entriesOpenTheirScreens() {
        HwInfoFragment home = openHomeTab();
        app.idleUntil(() -> home.studentInfo != null);
        View header = home.getView().findViewById(R.id.header_hwinfo_student_name).getRootView();
        // Each click below is followed at once by started(), so every check reads the intent of
        // its own click.
        header.findViewById(R.id.header_hwinfo_check_btn).performClick();
        assertEquals(CheckInActivity.class.getName(), started());
        header.findViewById(R.id.header_hwinfo_my_badge_container).performClick();
        assertEquals(MyMedalActivity.class.getName(), started());
        header.findViewById(R.id.header_hwinfo_rank_container).performClick();
        assertEquals(RankingActivity.class.getName(), started());
        header.findViewById(R.id.header_school_home_img).performClick();
        assertEquals(OrgHomeActivity.class.getName(), started());
        header.findViewById(R.id.header_hwinfo_homeworknum_container).performClick();
        assertEquals(HwListActivity.class.getName(), started());

        ListView recent = header.findViewById(R.id.header_hwinfo_homework_list);
        // Position 1 is matched against entry 1 of the student's homework list, so the list keeps
        // the same order as homeworkList.
        recent.performItemClick(null, 1, 1);
        HwCoverActivity cover = app.next(HwCoverActivity.class);
        assertEquals(home.studentInfo.homeworkList.get(1).id, cover.getStudentHomework().id);

        header.findViewById(R.id.header_hw_eval_container).performClick();
        // The evaluation entry starts its screen only later, so the test waits with
        // peekNextStartedActivity, which leaves the intent queued for started() to take.
        app.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(EvalIndexActivity.class.getName(), started());
    }

    @Test
    public void aStudentInNoClassIsAskedToSetTheClass() {
        // A second account logs in through onLogin before the tab is built, so the tab loads as
        // that student, who has no class.
        UserSessionManager.getInstance().onLogin(ApiCall.<LoginResponse>await(app,
                call -> new StudentApi(app.context).loginWithPassword("13800000005", AppRule.PASSWORD, call)));
        HwInfoFragment home = openHomeTab();
        app.idleUntil(() -> home.studentInfo != null);
        View header = home.getView().findViewById(R.id.header_hwinfo_student_name).getRootView();
        assertEquals("暂无班级", text(header, R.id.header_hwinfo_classname_text));
        // Not being in a class brings up the no-task container.
        assertEquals(View.VISIBLE, header.findViewById(R.id.header_hwinfo_no_task_container).getVisibility());
        header.findViewById(R.id.header_school_home_img).performClick();
        // The same school image opens SetMyClassActivity here, where a student in a class gets
        // OrgHomeActivity.
        assertEquals(SetMyClassActivity.class.getName(), started());
    }

    @Test
    public void withoutTheNetworkShowsTheHintAndRetries() throws Exception {
        int port = app.server.port();
        // The server is stopped before the tab is built, so its first load fails.
        app.server.stop();
        HwInfoFragment home = openHomeTab();
        app.idleUntil(() -> home.hintView.getVisibility() == View.VISIBLE);
        // After the failed load the student info stays null.
        assertEquals(null, home.studentInfo);

        // The network is back: the new server knows no earlier token, so the student logs in again.
        app.server = new BackendServer(port);
        app.logIn();
        home.hintView.performClick();
        app.idleUntil(() -> home.studentInfo != null);
        assertEquals(View.GONE, home.hintView.getVisibility());
        // Once loaded, the list's first child is shown again.
        assertEquals(View.VISIBLE, home.listView.getChildAt(0).getVisibility());
    }
}
