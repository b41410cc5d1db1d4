package com.zalbevia.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.activity.TabActivity;
import com.zalbevia.student.manager.StudentApi;
import com.zalbevia.student.response.CheckinResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/** The home tab of the tab screen: the student's header and recent homework from the backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Rule
    public AppRule app = new AppRule();

    @Before
    public void logIn() {
        app.openedBefore();
        app.logIn();
    }

    private HwInfoFragment openHomeTab() {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        return (HwInfoFragment) tabs.getFragmentManager().findFragmentById(R.id.tab_mytask);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStudentAndRecentHomeworkAndRefreshes() {
        HwInfoFragment home = openHomeTab();
        app.idleUntil(() -> home.studentInfo != null);
        View header = home.getView().findViewById(R.id.header_hwinfo_student_name).getRootView();
        assertEquals("Tony", text(header, R.id.header_hwinfo_student_name));
        // Homework scores 88 + 75 = 163: 8 stars, level 1.
        assertEquals("8", text(header, R.id.header_hwinfo_start_text));
        assertEquals("Lv1", text(header, R.id.header_hwinfo_student_level));
        assertEquals("签 到", text(header, R.id.header_hwinfo_check_btn));
        assertEquals("阳光小学", text(header, R.id.header_school_title));
        assertEquals("三年级三年级(2)班", text(header, R.id.header_hwinfo_classname_text));
        assertEquals("待完成：3", text(header, R.id.header_hwinfo_todo_hw));
        ListView recent = header.findViewById(R.id.header_hwinfo_homework_list);
        assertEquals(3, recent.getAdapter().getCount());

        final boolean[] checkedIn = new boolean[1];
        new StudentApi(app.context).checkin(new ResponseCallback<CheckinResponse>() {
            @Override
            public void onSuccess(CheckinResponse response) {
                checkedIn[0] = true;
            }

            @Override
            public void onFailure(BaseException exception, Throwable thrown) {
            }
        });
        app.idleUntil(() -> checkedIn[0]);
        home.listView.getRefreshListener().onRefresh();
        app.idleUntil(() -> home.studentInfo.student.isCheckin);
        assertEquals("已签到", text(header, R.id.header_hwinfo_check_btn));
    }

    @Test
    public void withoutTheNetworkShowsTheHintAndRetries() throws Exception {
        int port = app.server.port();
        app.server.stop();
        HwInfoFragment home = openHomeTab();
        app.idleUntil(() -> home.hintView.getVisibility() == View.VISIBLE);
        assertEquals(null, home.studentInfo);

        // The network is back: the new server knows no earlier token, so the student logs in again.
        app.server = new BackendServer(port);
        app.logIn();
        home.hintView.performClick();
        app.idleUntil(() -> home.studentInfo != null);
        assertEquals(View.GONE, home.hintView.getVisibility());
        assertEquals(View.VISIBLE, home.listView.getChildAt(0).getVisibility());
    }
}
