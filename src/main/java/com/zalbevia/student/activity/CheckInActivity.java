/*
 * Daily check-in screen. onCreate builds the yellow title bar with a rules button and binds the
 * credit, month, count and tip texts, the check-in button, and a calendar GridView backed by an
 * initially empty CheckinAdapter. It then shows a loading view and requests the check-in info
 * through CheckInInfoCallback. fillCalendar and updateViews turn the checkinInfo field into grid
 * cells and texts, so they depend on that field having been set. showRuleDialog shows the rules,
 * including the monthly full-attendance credit once known, and homework push notifications opened
 * here lead to the homework cover.
 */
package com.zalbevia.student.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.adapter.CheckinAdapter;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.receiver.vo.BasePushResponse;
import com.zalbevia.student.response.CheckinInfoResponse;
import com.zalbevia.student.response.vo.CheckinInfo;
import com.zalbevia.util.DateFormatter;
import com.zalbevia.util.SpanUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class CheckInActivity extends BaseActivity {

    /**
     * Stays null until a response is stored here. fillCalendar and updateViews dereference it
     * without a check, while showRuleDialog tolerates null.
     */
    CheckinInfoResponse checkinInfo;

    private TextView creditText;
    private TextView monthText;
    private TextView checkedText;
    private ImageView checkinButton;
    private GridView calendarGrid;
    private CheckinAdapter calendarAdapter;
    private TextView tipText;
    private TextView numText;

    public static void start(Context context) {
        Intent intent = new Intent(context, CheckInActivity.class);
        context.startActivity(intent);
    }

    /**
     * Reacts only to the three homework push types; null values and other types are ignored.
     */
    @Subscribe
    public void onEventMainThread(ResponseHolders.PushOpenedEvent event) {
        final BasePushResponse tag = (BasePushResponse) event.getValue();
        if (tag != null && (tag.type == BasePushResponse.TYPE_PUBLISH_HOMEWORK
                || tag.type == BasePushResponse.TYPE_JUDGE_HOMEWORK
                || tag.type == BasePushResponse.TYPE_HOMEWORK_REJECT)) {
            openHomeworkCover(this, tag);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin);
        initViews();
        // The loading view goes up before the request, so the screen shows progress while the
        // request is in flight.
        showLoading(null);
        loadCheckinInfo();
    }

    private void initViews() {
        initTitleBar();
        bindViews();
    }

    private void initTitleBar() {
        showHeaderLeftButton();
        setHeaderTitle("每日签到");
        showHeaderTitleView().setTextSize(18);
        setHeaderBackground(R.color.yellow_b);

        showHeaderRightTextButton().setText("签到规则");
        showHeaderRightTextButton().setBackgroundResource(R.color.full_trans);
        showHeaderRightTextButton().setTextSize(14);
        showHeaderRightTextButton().setOnClickListener(
                new CheckInButtonClickListener(this));
        showHeaderRightImage().setImageResource(R.drawable.ic_signrule);
        hideHeaderDivider();
    }

    private void bindViews() {
        creditText = (TextView) this.findViewById(R.id.checkin_credit);
        monthText = (TextView) this.findViewById(R.id.checkin_month_text);
        checkedText = (TextView) this.findViewById(R.id.checkin_checked_text);
        checkinButton = (ImageView) this.findViewById(R.id.checkin_btn);
        checkinButton.setOnClickListener(new CheckInSubmitClickListener(this));
        calendarGrid = (GridView) this.findViewById(R.id.checkin_gridview);
        // The adapter starts with an empty list; fillCalendar later clears and refills it.
        calendarAdapter = new CheckinAdapter(this, R.layout.item_checkin, new ArrayList<CheckinInfo>());
        calendarGrid.setAdapter(calendarAdapter);
        tipText = (TextView) this.findViewById(R.id.checkin_tip);
        numText = (TextView) this.findViewById(R.id.checkin_num);
    }

    /**
     * The response is handled by CheckInInfoCallback, which receives this activity.
     */
    final void loadCheckinInfo() {
        api.getCheckinInfo(new CheckInInfoCallback(this));
    }

    /**
     * Builds the month grid as one flat list. It holds seven header cells (dataType 1) named by
     * DateFormatter.getWeekdayName for 0 to 6, then firstOffset padding cells (dataType 2), the
     * month's entries, and padding after the last day up to offset 6. For example, a first day at
     * offset 3 adds three leading pads, and a last day at offset 4 adds two trailing pads, for i =
     * 4 and 5. checkinInfoList must hold at least one entry, since get(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    final void fillCalendar() {
        List<CheckinInfo> calendar = new ArrayList<CheckinInfo>();

        for (int i = 0; i < 7; i++) {
            CheckinInfo emptyInfo = new CheckinInfo();
            emptyInfo.dataType = 1;
            emptyInfo.weekday = DateFormatter.getWeekdayName(i);
            calendar.add(emptyInfo);
        }

        CheckinInfo firstInfo = checkinInfo.checkinInfoList.get(0);
        int firstOffset = DateFormatter.getDayOfWeek(checkinInfo.year,
                checkinInfo.month,
                firstInfo.day);
        for (int i = 0; i < firstOffset; i++) {
            CheckinInfo emptyInfo = new CheckinInfo();
            emptyInfo.dataType = 2;
            calendar.add(emptyInfo);
        }
        calendar.addAll(checkinInfo.checkinInfoList);
        CheckinInfo lastInfo = checkinInfo.checkinInfoList.get(checkinInfo.checkinInfoList.size() - 1);
        int lastOffset = DateFormatter.getDayOfWeek(checkinInfo.year,
                checkinInfo.month,
                lastInfo.day);
        for (int i = lastOffset; i < 6; i++) {
            CheckinInfo emptyInfo = new CheckinInfo();
            emptyInfo.dataType = 2;
            calendar.add(emptyInfo);
        }
        // Clearing first means a repeated load replaces the previous grid instead of appending to
        // it.
        calendarAdapter.clear();
        calendarAdapter.addAll(calendar);
        calendarAdapter.notifyDataSetChanged();
    }

    /**
     * When today is checked in, the button gives way to a text showing the month's count in
     * yellow; otherwise the button shows and the text hides.
     */
    final void updateViews() {
        if (checkinInfo.todayIsCheckin) {
            checkinButton.setVisibility(View.GONE);
            checkedText.setVisibility(View.VISIBLE);
            SpannableStringBuilder timesText = new SpannableStringBuilder();
            timesText.append("你本月已签到 ");
            timesText.append(SpanUtils.colorSpan(checkinInfo.monthlyCheckinDays + "", getResources().getColor(R.color.yellow_b)));
            timesText.append(" 天了");
            checkedText.setText(timesText);
        } else {
            checkinButton.setVisibility(View.VISIBLE);
            checkedText.setVisibility(View.GONE);
        }

        SpannableStringBuilder creditSpan = new SpannableStringBuilder();
        // After today's check-in the line shows what tomorrow's check-in earns, before it what
        // today's earns.
        if (checkinInfo.todayIsCheckin) {
            creditSpan.append("明日签到");
            creditSpan.append(SpanUtils.colorSpan("+" + checkinInfo.tomorrowCheckinCredit, getResources().getColor(R.color.yellow_b)));
            creditSpan.append("积分");
        } else {
            creditSpan.append("今日签到");
            creditSpan.append(SpanUtils.colorSpan("+" + checkinInfo.todayCheckinCredit, getResources().getColor(R.color.yellow_b)));
            creditSpan.append("积分");
        }
        creditText.setText(creditSpan);

        // The month line wraps the text from DateFormatter.formatMonth as "- …月 -".
        monthText.setText("- " + DateFormatter.formatMonth(checkinInfo.month) + "月 -");

        SpannableStringBuilder pkgSpan = new SpannableStringBuilder();
        pkgSpan.append("本月全勤奖励：");
        pkgSpan.append(SpanUtils.boldSpan(this, checkinInfo.monthlyFullAttendanceCredit + "积分"));
        tipText.setText(pkgSpan);
        // The count is days checked over the entries in checkinInfoList; for example, 12 of 30
        // gives "- 12/30 -". Header and padding cells exist only in fillCalendar's local list and
        // are not counted.
        numText.setText("- " + checkinInfo.monthlyCheckinDays + "/" + checkinInfo.checkinInfoList.size() + " -");
    }

    /**
     * The dialog cannot be closed by back press or an outside tap; only the sure button's
     * DialogDismissClickListener is wired to it.
     */
    public void showRuleDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View rootView = getLayoutInflater().inflate(R.layout.dialog_checkin_rule, null);
        View surebtn = rootView.findViewById(R.id.checkin_rule_sure);
        surebtn.setOnClickListener(new DialogDismissClickListener(this, dialog));
        TextView promptText = (TextView) rootView.findViewById(R.id.dialog_checkin_rule_package);
        // The month's credit is known once the info has loaded; until then that rule stays blank.
        if (checkinInfo != null) {
            promptText.setText("3.连续签到一整月，赠送超级大礼包：" + checkinInfo.monthlyFullAttendanceCredit + "积分；");
        }
        dialog.setCancelable(false);
        dialog.setContentView(rootView);
        dialog.show();
    }

    /**
     * Shows the no-network hint image with CheckInRetryClickListener attached for retrying.
     */
    final void showNoNetwork() {
        showHintView(R.drawable.bg_nonenet, new CheckInRetryClickListener(this));
    }
}
