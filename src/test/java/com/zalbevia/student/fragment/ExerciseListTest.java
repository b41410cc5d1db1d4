/*
 * Checks the student's works screen, opened from the "me" tab. Exercises are created on the
 * BackendServer through StudentApi before the screen opens, and then the pager's pages are checked
 * for paging, the empty hint, refresh, opening a cover and deletion in edit mode. The @Before
 * method logs in, grants permissions and builds the StudentApi that exercise() and the final
 * backend check share. page() finds a page's fragment by the tag the pager adapter gives it and
 * waits for its homework response.
 */
package com.zalbevia.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalbevia.student.ApiCall;
import com.zalbevia.student.AppRule;
import com.zalbevia.student.Permissions;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.ExerciseListActivity;
import com.zalbevia.student.activity.TabActivity;
import com.zalbevia.student.activity.hw.HwCoverActivity;
import com.zalbevia.student.manager.StudentApi;
import com.zalbevia.student.response.EntityCreateResponse;
import com.zalbevia.student.response.StudentHwResponse;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My works, opened from the "me" tab: the student's exercises, one tab per kind. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseListTest {

    @Rule
    public AppRule app = new AppRule();

    private StudentApi api;

    @Before
    public void logIn() {
        // Marks the app as opened before, then logs in and grants permissions ahead of any screen,
        // so the tab screen starts with a session and all permissions.
        app.openedBefore();
        app.logIn();
        Permissions.grantAll();
        api = new StudentApi(app.context);
    }

    /** An exercise made from a book's lesson, as the practice screen saves one. */
    private int exercise(int bookId, int type, int questionId, int topicId) {
        // Returns the id the backend gives the new exercise, waiting through ApiCall.await for the
        // call to answer.
        return ApiCall.<EntityCreateResponse>await(app, call -> api.createExercise(bookId, type,
                Arrays.asList(questionId), Arrays.asList(topicId), call)).id;
    }

    private ExerciseListActivity openMyWorks() {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        tabs.findViewById(R.id.tab_btnme).performClick();
        tabs.findViewById(R.id.myinfo_setting_work_container).performClick();
        // The click starts ExerciseListActivity, and app.next returns that started activity.
        return app.next(ExerciseListActivity.class);
    }

    private ExerciseListFragment page(ExerciseListActivity works, int position) {
        ExerciseListFragment page = (ExerciseListFragment) works.getFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.exercise_list_viewpager + ":" + position);
        app.idleUntil(() -> page.homeworkResponse != null);
        return page;
    }

    @Test
    public void pagesEachKindOpensAWorkAndDeletesTheChosenOnes() {
        // Sixteen exercises of one kind fill the first page of 15 and leave one for load-more.
        for (int k = 0; k < 16; k++) {
            exercise(1, 1, 1111, 111);
        }
        // This exercise is expected later as the first item of page 2.
        int clickRead = exercise(3, 6, 3111, 311);
        ExerciseListActivity works = openMyWorks();
        ExerciseListFragment readAloud = page(works, 0);
        assertEquals(15, readAloud.adapter.getCount());
        readAloud.listView.getMoreListener().onLoadMore();
        // The second page brings only the 16th exercise.
        app.idleUntil(() -> readAloud.adapter.getCount() == 16);
        // A third load finds nothing more and shows the toast instead.
        readAloud.listView.getMoreListener().onLoadMore();
        assertEquals("没有更多作业了", ShadowToast.getTextOfLatestToast());

        // No dubbing works yet: the empty hint.
        assertEquals(View.VISIBLE, page(works, 1).getView().findViewById(R.id.hintview).getVisibility());

        ((ViewPager) works.findViewById(R.id.exercise_list_viewpager)).setCurrentItem(2);
        ExerciseListFragment clickReads = page(works, 2);
        assertEquals(clickRead, clickReads.adapter.getItem(0).id);
        // This exercise is only on the backend until the refresh, after which the page holds two.
        exercise(3, 6, 3112, 311);
        clickReads.listView.getRefreshListener().onRefresh();
        app.idleUntil(() -> clickReads.adapter.getCount() == 2);

        // A work opens its cover once its media are in.
        View row = clickReads.adapter.getView(1, null, clickReads.listView);
        row.findViewById(R.id.item_myworks_container).performClick();
        assertEquals(clickRead, app.next(HwCoverActivity.class).getStudentHomework().id);

        // Edit mode: the chosen work is deleted on the backend and the page reloads.
        works.findViewById(R.id.header_right_text_btn).performClick();
        // The row is built again after edit mode is switched on, so the check image belongs to an
        // edit-mode row.
        row = clickReads.adapter.getView(1, null, clickReads.listView);
        row.findViewById(R.id.item_myworks_check_img).performClick();
        assertTrue(row.findViewById(R.id.item_myworks_check_img).isSelected());
        works.findViewById(R.id.exercise_delete_btn).performClick();
        app.idleUntil(() -> clickReads.adapter.getCount() == 1);
        // The backend is asked directly, so the deletion is checked on the server and not only in
        // the adapter.
        StudentHwResponse left = ApiCall.await(app, call -> api.getExerciseList(1, 15, (byte) 3, call));
        assertEquals(1, left.homeworkList.size());
        // The exercise that is left is the newer one, not the one that was chosen.
        assertTrue(left.homeworkList.get(0).id != clickRead);
    }
}
