package com.zalbevia.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.response.vo.CheckinInfo;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Daily check-in from the homework tab: the month, checking in once, the rules. */
@RunWith(RobolectricTestRunner.class)
public class CheckInActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /** The days of the month the calendar marks as checked in. */
    private static List<Integer> checkedDays(CheckInActivity screen) {
        GridView grid = screen.findViewById(R.id.checkin_gridview);
        List<Integer> days = new ArrayList<>();
        for (int k = 0; k < grid.getCount(); k++) {
            CheckinInfo cell = (CheckinInfo) grid.getItemAtPosition(k);
            if (cell.dataType == 0 && cell.isCheckin) {
                days.add(cell.day);
            }
        }
        return days;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void checkInOnceAddsTodayAndItsCreditAndShowsTheRules() {
        TabActivity tabs = Tabs.open(app);
        tabs.findViewById(R.id.header_hwinfo_check_btn).performClick();
        CheckInActivity screen = app.next(CheckInActivity.class);
        app.idleUntil(() -> screen.checkinInfo != null);

        // The seed checked in the two days before today: the ones of this month are marked, and
        // today's check-in earns 1 plus 1 for each of them in a row.
        LocalDate today = LocalDate.now();
        List<Integer> before = new ArrayList<>();
        for (LocalDate d = today.minusDays(2); d.isBefore(today); d = d.plusDays(1)) {
            if (d.getMonth() == today.getMonth()) {
                before.add(d.getDayOfMonth());
            }
        }
        assertEquals(before, checkedDays(screen));
        assertEquals("今日签到+3积分", text(screen, R.id.checkin_credit));

        // Two quick taps: the backend takes the first and refuses the second.
        View button = screen.findViewById(R.id.checkin_btn);
        button.performClick();
        button.performClick();
        app.idleUntil(() -> ShadowToast.shownToastCount() >= 2 && screen.checkinInfo.todayIsCheckin);
        assertTrue(ShadowToast.showedToast("签到成功"));
        assertTrue(ShadowToast.showedToast("今天已经打过卡了"));
        before.add(today.getDayOfMonth());
        assertEquals(before, checkedDays(screen));
        assertFalse(button.isShown());
        assertEquals("你本月已签到 " + before.size() + " 天了", text(screen, R.id.checkin_checked_text));
        assertEquals("明日签到+4积分", text(screen, R.id.checkin_credit));

        // The credit came once: the notices tab, told of it, shows the one change.
        tabs.findViewById(R.id.tab_btnclass).performClick();
        TextView change = tabs.findViewById(R.id.header_studentnotice_message);
        app.idleUntil(() -> change.getText().toString().startsWith("每日打卡"));
        assertEquals("每日打卡:  +3", change.getText().toString());
        assertEquals("1", text(tabs, R.id.header_studentnotice_new));

        // The rules name the full month's credit.
        screen.findViewById(R.id.header_right_text_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("3.连续签到一整月，赠送超级大礼包：50积分；",
                ((TextView) dialog.findViewById(R.id.dialog_checkin_rule_package)).getText().toString());
        dialog.findViewById(R.id.checkin_rule_sure).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void monthUnreachableGivesAHintThatLoadsItAgain() {
        TabActivity tabs = Tabs.open(app);
        app.server.setAvailable(false);
        tabs.findViewById(R.id.header_hwinfo_check_btn).performClick();
        CheckInActivity screen = app.next(CheckInActivity.class);
        View hint = screen.findViewById(R.id.hintview);
        app.idleUntil(hint::isShown);
        assertTrue(ShadowToast.showedToast("服务器出了点问题，请稍后再试"));
        // The rules can be read before the month has loaded.
        screen.findViewById(R.id.header_right_text_btn).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        rules.findViewById(R.id.checkin_rule_sure).performClick();
        app.server.setAvailable(true);
        hint.performClick();
        app.idleUntil(() -> screen.checkinInfo != null);
        assertFalse(hint.isShown());
        assertEquals("今日签到+3积分", text(screen, R.id.checkin_credit));
    }
}
