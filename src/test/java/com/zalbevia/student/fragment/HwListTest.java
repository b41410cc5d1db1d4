/*
 * Checks the homework list that opens from the home tab, with its unfinished tab at pager position
 * 0 and finished tab at position 1, against the BackendServer. tapHomeworkTitle builds the tab
 * screen, waits for the student info and takes the intent that the homework-count click queued. It
 * also keeps the home fragment in a field for a later check. The list is then built from that
 * intent. One test publishes extra homework to page the lists, one submits a homework while the
 * list is paused, and one loads with the server down and then sees the empty images.
 */
package com.zalbevia.student.fragment;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevia.student.ApiCall;
import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.TabActivity;
import com.zalbevia.student.activity.hw.HwCoverActivity;
import com.zalbevia.student.activity.hw.HwListActivity;
import com.zalbevia.student.event.common.HomeworkChangedEvent;
import com.zalbevia.student.manager.EventBus;
import com.zalbevia.student.manager.StudentApi;
import com.zalbevia.student.manager.UserSessionManager;
import com.zalbevia.student.response.LoginResponse;
import com.zalbevia.student.response.CreditResponse;
import com.zalbevia.student.response.EntityCreateResponse;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.StudentHomework;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** The homework list opened from the home tab: its unfinished and finished tabs. */
@RunWith(RobolectricTestRunner.class)
public class HwListTest {

    @Rule
    public AppRule app = new AppRule();

    @Before
    public void logIn() {
        // The login comes before any test builds a screen, so the home tab loads with a session.
        app.openedBefore();
        app.logIn();
    }

    /** Opens the list from the home tab's homework title. */
    private ActivityController<HwListActivity> openList() {
        // The list is built from the intent the home tab really sends, so it gets the same extras.
        return Robolectric.buildActivity(HwListActivity.class, tapHomeworkTitle()).setup();
    }

    /** The home tab the list was opened from. */
    private HwInfoFragment home;

    /** The intent the home tab's homework title starts. */
    private Intent tapHomeworkTitle() {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        home = (HwInfoFragment) tabs.getFragmentManager().findFragmentById(R.id.tab_mytask);
        app.idleUntil(() -> home.studentInfo != null);
        home.getView().findViewById(R.id.header_hwinfo_homeworknum_container).performClick();
        // The intent is only taken from the queue and not launched, so each caller builds
        // HwListActivity from it itself.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HwListActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static HwListFragment tab(HwListActivity list, int position) {
        return (HwListFragment) list.getFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.studenthwlist_viewpager + ":" + position);
    }

    @Test
    public void pagesBothTabsAndOpensACover() {
        // Fifteen new homework on top of this student's three unfinished ones make the 18 in
        // totalCount.
        for (int k = 1; k <= 15; k++) {
            app.server.publishHomework(1, "Good Morning 跟读 " + k, 11, 1);
        }
        HwListActivity list = openList().get();
        HwListFragment unfinished = tab(list, 0);
        HwListFragment finished = tab(list, 1);
        app.idleUntil(() -> unfinished.response != null && finished.response != null);
        // The first page holds 15 of the 18.
        assertEquals(15, unfinished.adapter.getCount());
        assertEquals(18, unfinished.response.totalCount);
        assertEquals(2, finished.adapter.getCount());

        unfinished.listView.getMoreListener().onLoadMore();
        // The second page brings the other three.
        app.idleUntil(() -> unfinished.adapter.getCount() == 18);
        unfinished.listView.getMoreListener().onLoadMore();
        // A third load shows the toast because nothing is left.
        assertEquals("没有更多作业了", ShadowToast.getTextOfLatestToast());

        // The oldest seeded homework, last on the second page.
        unfinished.listView.performItemClick(null, 18, 18);
        HwCoverActivity cover = app.next(HwCoverActivity.class);
        assertEquals("Little Fox 看图说话", cover.getStudentHomework().title);
    }

    @Test
    public void showsTheNewStateAfterASubmit() {
        ActivityController<HwListActivity> list = openList();
        HwListFragment unfinished = tab(list.get(), 0);
        HwListFragment finished = tab(list.get(), 1);
        app.idleUntil(() -> unfinished.response != null && finished.response != null);
        StudentHomework clickRead = null;
        // The loop finds the unfinished entry whose homeworkId is 2. If none matches, clickRead
        // stays null and the next line throws.
        for (int k = 0; k < unfinished.adapter.getCount(); k++) {
            if (unfinished.adapter.getItem(k).homeworkId == 2) {
                clickRead = unfinished.adapter.getItem(k);
            }
        }
        int id = clickRead.id;

        // The click-read screen in front records both regions, unscored as this homework is set,
        // and submits, as its submit does.
        list.pause();
        StudentApi api = new StudentApi(app.context);
        Question question = new Question();
        question.type = Question.TYPE_CLICK_READ;
        // Each of the two question ids gets an answer uploaded before the homework is completed.
        for (int questionId : new int[] {3111, 3112}) {
            ApiCall.<EntityCreateResponse>await(app,
                    call -> api.uploadHwAnswer(id, null, 311, questionId, 1000, null, null, question, call));
        }
        ApiCall.<CreditResponse>await(app, call -> api.completeHw(id, null, call));
        // The event tells the list and the home tab to reload.
        EventBus.getInstance().post(new HomeworkChangedEvent());
        list.resume();
        // The homework moves across: unfinished goes from 3 to 2 and finished from 2 to 3.
        app.idleUntil(() -> finished.adapter.getCount() == 3 && unfinished.adapter.getCount() == 2);
        // The home tab behind reloads its to-do count at once.
        app.idleUntil(() -> home.studentInfo.hwUnfinishedCount == 2);
        assertEquals("待完成：2", ((TextView) home.getView().findViewById(R.id.header_hwinfo_todo_hw)).getText().toString());
        // The newly finished homework comes first in the finished tab.
        assertEquals(2, finished.adapter.getItem(0).homeworkId);
        // Unscored, it waits for the teacher in the list and on its cover, which shows no
        // classmates' ranking as the homework is set.
        View row = finished.adapter.getView(0, null, finished.listView);
        assertEquals("等待老师评分", ((TextView) row.findViewById(R.id.item_studenthwlist_score)).getText().toString());
        // Positions include the list's header views, so the first homework row sits just after
        // them.
        int first = finished.listView.getHeaderViewsCount();
        finished.listView.performItemClick(null, first, first);
        HwCoverActivity cover = app.next(HwCoverActivity.class);
        app.idleUntil(() -> cover.findViewById(R.id.hwcover_scroll).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, cover.findViewById(R.id.hwcover_score_noscore).getVisibility());
        assertEquals(View.GONE, cover.findViewById(R.id.hwcover_rank_container).getVisibility());
    }

    private static int hintImage(HwListFragment tab) {
        ImageView image = tab.hintView.findViewById(R.id.hintview_image);
        // The drawable's source resource id shows which hint picture is on display: no network, or
        // one of the no-homework pictures.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aFailedLoadRetriesAndAnEmptyListSaysSo() throws Exception {
        // The home tab must load while the server is still up, so the title is tapped before the
        // server is stopped.
        Intent intent = tapHomeworkTitle();
        int port = app.server.port();
        app.server.stop();
        HwListActivity list = Robolectric.buildActivity(HwListActivity.class, intent).setup().get();
        HwListFragment unfinished = tab(list, 0);
        HwListFragment finished = tab(list, 1);
        // Both tabs fail on their own and each shows the no-network picture.
        app.idleUntil(() -> hintImage(unfinished) == R.drawable.bg_nonenet && hintImage(finished) == R.drawable.bg_nonenet);

        // The network is back; the new server knows no earlier token: a student with no homework logs in.
        app.server = new BackendServer(port);
        UserSessionManager.getInstance().onLogin(ApiCall.<LoginResponse>await(app,
                call -> new StudentApi(app.context).loginWithPassword("13800000005", AppRule.PASSWORD, call)));
        // Each tab retries only when its own hint image is tapped, so both images are clicked.
        unfinished.hintView.findViewById(R.id.hintview_image).performClick();
        finished.hintView.findViewById(R.id.hintview_image).performClick();
        app.idleUntil(() -> unfinished.response != null && finished.response != null);
        // With no homework, each tab shows its own empty picture, and the hint stays visible.
        assertEquals(R.drawable.bg_nonework_2, hintImage(unfinished));
        assertEquals(R.drawable.bg_nonework_1, hintImage(finished));
        assertEquals(View.VISIBLE, unfinished.hintView.getVisibility());
    }
}
