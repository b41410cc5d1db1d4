/*
 * Sends JPush-style broadcasts to the app context and checks what they cause: a dialog over the
 * running tab screen, a jump to the medal list, and a start through the splash when a notification
 * is opened. Each broadcast is followed by idling the main looper, so the receiver's work has run
 * before any assertion. The share test packs a WeChat BaseResp into an intent and builds
 * WXEntryActivity with it. It then checks the credit the backend granted and that the tab screen's
 * share menu closed.
 */
package com.zalbevia.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.zalbevia.student.ApiCall;
import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.hw.HwCoverActivity;
import com.zalbevia.student.manager.UserSessionManager;
import com.zalbevia.student.response.StudentHwResponse;
import com.zalbevia.student.response.vo.StudentHomework;
import com.zalbevia.student.ruibaoeng.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Pushes reaching the app as JPush's broadcasts, and WeChat's answers to a share reaching
 * WXEntryActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndShareTest {

    @Rule
    public AppRule app = new AppRule();

    /** A homework push as JPush broadcasts it. */
    private void broadcast(String action, int studentHwId) {
        // The extra is the JSON the receiver parses: type 1 is the homework push, and studentHwId
        // names the homework its dialog opens.
        broadcast(action, "{\"type\":1,\"studentHwId\":" + studentHwId + "}");
    }

    private void broadcast(String action, String extra) {
        // The alert text becomes the dialog's title, as the first test checks.
        app.context.sendBroadcast(new Intent(action).putExtra(JPushInterface.EXTRA_ALERT, "老师布置了新作业")
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        // Under Robolectric, sendBroadcast only queues delivery on the main looper, so idling it
        // is what runs the receiver.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private int firstHomework() {
        // Takes the first homework of the logged-in session, so a test must log in before calling
        // this.
        return UserSessionManager.getInstance(app.context).getStudentInfo().homeworkList.get(0).id;
    }

    /** The homework cover was opened on the homework. */
    private void assertCoverOf(Intent intent, int studentHwId) {
        assertEquals(HwCoverActivity.class.getName(), intent.getComponent().getClassName());
        // The homework travels as a JSON string extra, so finding its id field in that string
        // identifies it.
        assertTrue(intent.getStringExtra(HwCoverActivity.INTENT_STUDENT_HOMEWORK).contains("\"id\":" + studentHwId));
    }

    @Test
    public void aHomeworkPushShowsTheDialogThatOpensItsCover() {
        app.logIn();
        // The tab screen must be running for the push to show its dialog over it.
        Robolectric.buildActivity(TabActivity.class).setup();
        int hw = firstHomework();
        broadcast(JPushInterface.ACTION_NOTIFICATION_RECEIVED, hw);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("老师布置了新作业", ((TextView) dialog.findViewById(R.id.dialog_confirmcancel_title)).getText().toString());
        assertTrue(dialog.findViewById(R.id.dialog_confirmcancel_confirm).performClick());
        assertCoverOf(Tabs.nextStarted(), hw);
    }

    @Test
    public void aMarkedHomeworkWithAMedalShowsTheGoodWorkDialogAndAMedalPushTheMedals() {
        app.logIn();
        Robolectric.buildActivity(TabActivity.class).setup();
        // Type 2 carries a medal type and credit 5, which shows the good-work dialog with +5 in
        // its credit field.
        broadcast(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":2,\"medalType\":1,\"credit\":5,\"studentHwId\":" + firstHomework() + "}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("+5", ((TextView) dialog.findViewById(R.id.dialog_hwgood_credit)).getText().toString());
        assertTrue(dialog.findViewById(R.id.dialog_hwgood_close).performClick());

        // Type 9 carries the unlocked medals as a JSON string inside the JSON, and even an empty
        // list opens the medal list screen.
        broadcast(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":9,\"unlockMedalsJson\":\"[]\"}");
        assertEquals(GetMedalListActivity.class.getName(), Tabs.nextStarted().getComponent().getClassName());
    }

    @Test
    public void openingTheNotificationStartsTheAppAndLandsOnTheHomework() {
        app.logIn();
        app.openedBefore();
        int hw = firstHomework();
        // Opening the notification starts the app from the splash screen rather than from the
        // tabs.
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, hw);
        app.next(MainActivity.class);
        app.idleFor(2000);
        Intent next = Tabs.nextStarted();
        // An ad screen may come between the splash and the tabs, depending on whether an ad was
        // cached in time, so both routes are accepted.
        if (next.getComponent().getClassName().equals(AdActivity.class.getName())) {
            // The advert fetched meanwhile shows first.
            Robolectric.buildActivity(AdActivity.class, next).setup();
            // Idles 3500 ms so the ad screen's display time can run out before it hands on.
            app.idleFor(3500);
            next = Tabs.nextStarted();
        }
        // The tab screen built from the intent passed on opens the homework cover for the pushed
        // homework.
        Robolectric.buildActivity(TabActivity.class, next).setup();
        assertCoverOf(Tabs.nextStarted(), hw);
    }

    /** An answer as the WeChat app sends it back to the app's entry screen. */
    private WXEntryActivity answer(int errCode) {
        // Only the error code is set, and toBundle writes the response into extras in the form
        // WXEntryActivity reads from its intent.
        BaseResp resp = new BaseResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        return Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(app.context, WXEntryActivity.class).putExtras(extras)).setup().get();
    }

    @Test
    public void aSharedHomeworkClosesTheShareMenuAndEarnsItsCredit() {
        app.logIn();
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // The cover of a finished homework of mine, whose share the menu started.
        StudentHomework finished = ApiCall.<StudentHwResponse>await(app,
                call -> tabs.api.getFinishedHw(1, 10, call)).homeworkList.get(0);
        // The credit is read before the share so the gain can be checked as a difference.
        int credit = app.server.student(AppRule.MOBILE).get("credit").getAsInt();
        Robolectric.buildActivity(HwCoverActivity.class, HwCoverActivity.createNewTaskIntent(
                app.context, HwCoverActivity.class, finished)).setup();
        tabs.showShareMenu(finished.id);
        // Idles 400 ms so the menu's opening has run before the reply arrives.
        app.idleFor(400);

        // With ERR_OK the entry screen finishes at once, while the credit toast arrives later, so
        // the test idles for it.
        assertTrue(answer(BaseResp.ErrCode.ERR_OK).isFinishing());
        app.idleUntil(() -> "+5积分".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The backend granted exactly five credits for the share.
        assertEquals(credit + 5, app.server.student(AppRule.MOBILE).get("credit").getAsInt());
        assertEquals(View.GONE, tabs.shareContainer.getVisibility());
    }
}
