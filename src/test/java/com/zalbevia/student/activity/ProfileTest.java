/*
 * Drives the profile screens of a logged-in student under Robolectric against the backend held by
 * AppRule, and checks both what the screens show and what the backend stores after each change.
 * The edit helper opens the edit screen for a row and fills a text field or checks a radio button.
 * It then saves, waits for the success toast and resets toasts, so a later wait cannot match an
 * old toast. The first test makes a portrait upload, a birthday change and three field edits in
 * turn on one profile instance. The second joins a class starting from an empty class list,
 * reached through the tab screen, and the third reads the teacher card from the session.
 */
package com.zalbevia.student.activity;

import static com.zalbevia.student.activity.AccountTest.click;
import static com.zalbevia.student.activity.AccountTest.text;
import static com.zalbevia.student.activity.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.manager.UserSessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile screen and its edits, joining a class, and my teacher, for a logged-in student.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * A fresh rule per test; the helpers reach the backend, the context and looper idling through
     * it.
     */
    @Rule
    public AppRule app = new AppRule();

    /**
     * Each profile row reuses one item layout, so the value is looked up inside the given row view
     * by the shared item_myprofile_data id.
     */
    private static String row(Activity screen, int row) {
        return text(screen.findViewById(row), R.id.item_myprofile_data);
    }

    /**
     * Compares only the latest toast, and an earlier toast with the same text still matches until
     * toasts are reset, which is why callers reset after each match.
     */
    private void awaitToast(String text) {
        app.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Edits one field on the edit screen the row opens, and saves it. */
    private void edit(MyProfileActivity profile, int row, int input, String text) {
        click(profile, row);
        UpdateInfoActivity edit = app.next(UpdateInfoActivity.class);
        // A null text means the input id is a radio button to check rather than a field to type
        // into, as for the gender row.
        if (text != null) {
            type(edit, input, text);
        } else {
            ((RadioButton) edit.findViewById(input)).setChecked(true);
        }
        // The header's right button saves, and the save goes through the backend, so the test
        // waits for the success toast before expecting the edit screen to have finished.
        click(edit, R.id.header_right_text_btn);
        awaitToast("修改成功");
        assertTrue(edit.isFinishing());
        // Clears the toast so the next awaitToast cannot be satisfied by this one.
        ShadowToast.reset();
    }

    @Test
    public void theProfileShowsTheStoredOneAndEachChangeReachesTheBackend() throws Exception {
        app.logIn();
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        assertEquals("张小明", row(profile, R.id.myprofile_name));
        assertEquals("Tony", row(profile, R.id.myprofile_foreignname));
        assertEquals("男生", row(profile, R.id.myprofile_gender));
        // The expected text is built from the raw millisecond value in the JVM's default time zone
        // rather than written as a literal date, so it matches whatever local day that instant
        // falls on.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1420041600000L)), row(profile, R.id.myprofile_birth));
        assertEquals(AppRule.MOBILE, row(profile, R.id.myprofile_mobile));
        assertEquals("三年级(2)班", ((TextView) profile.findViewById(R.id.orginfo_class_text)).getText().toString());

        // The portrait from the gallery ("从相册中选择").
        click(profile, R.id.myprofile_portrait);
        // Position 1 of the portrait dialog's list is the gallery choice; the pick intent it
        // starts is captured by the shadow application instead of opening a gallery.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 60x60 JPEG is written to the cache dir so the screen has an image file to read
        // and upload when the pick result returns it.
        File picked = new File(profile.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        awaitToast("上传成功");
        // The session's URL only has to end with the stored one, so it may carry a prefix before
        // the stored path.
        String portrait = app.server.student(AppRule.MOBILE).get("portraitUrl").getAsString();
        assertTrue(UserSessionManager.getInstance(app.context).getStudentInfo().student.portraitUrl.endsWith(portrait));

        click(profile, R.id.myprofile_birth);
        // The birthday picker is a plain dialog rather than an alert dialog, so it is fetched
        // through ShadowDialog. The day is set directly on its three NumberPickers, with month 3
        // giving 2014-03-08, so months are 1-based here.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.dialog_yearpicker)).setValue(2014);
        ((NumberPicker) picker.findViewById(R.id.dialog_monthpicker)).setValue(3);
        ((NumberPicker) picker.findViewById(R.id.dialog_daypicker)).setValue(8);
        // performClick returns true only when a click listener is set, so this also checks that
        // the confirm button is wired.
        assertTrue(picker.findViewById(R.id.dialog_confirm).performClick());
        awaitToast("修改成功");
        ShadowToast.reset();
        // The backend stores the birthday as epoch milliseconds, and formatting them in the
        // default zone must give back the chosen day.
        assertEquals("2014-03-08", new SimpleDateFormat("yyyy-MM-dd").format(
                new Date(app.server.student(AppRule.MOBILE).get("birthday").getAsLong())));

        // The three edits run in order on the same profile, and each one waits for its own toast
        // and resets it before the next begins.
        edit(profile, R.id.myprofile_name, R.id.updateinfo_info, "张大明");
        edit(profile, R.id.myprofile_foreignname, R.id.updateinfo_info, "Tom");
        edit(profile, R.id.myprofile_gender, R.id.updateinfo_radiobuttonfe, null);
        JsonObject stored = app.server.student(AppRule.MOBILE);
        assertEquals("张大明", stored.get("name").getAsString());
        assertEquals("Tom", stored.get("alias").getAsString());
        // Checking the female radio button is stored as sex 1.
        assertEquals(1, stored.get("sex").getAsInt());
        // Back on the profile, each row shows its new value.
        assertEquals("张大明", row(profile, R.id.myprofile_name));
        assertEquals("Tom", row(profile, R.id.myprofile_foreignname));
        assertEquals("女生", row(profile, R.id.myprofile_gender));
        // The birthday row, which was set through the dialog rather than an edit screen, also
        // shows the new day.
        assertEquals("2014-03-08", row(profile, R.id.myprofile_birth));
    }

    @Test
    public void joiningAClassByItsCodeShowsItOnTheProfile() {
        // Gives the student an empty classIds array before log-in, so the profile starts with no
        // class and this join is the first.
        app.server.changeStudent(AppRule.MOBILE, st -> st.add("classIds", new JsonArray()));
        app.logIn();
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // The permission request it made at start is no screen of the app.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(tabs, R.id.tab_btnme);
        click(tabs, R.id.myinfo_setting_profile_container);
        // Reached through the me tab's profile row rather than built directly, so the navigation
        // itself is tested.
        MyProfileActivity profile = app.next(MyProfileActivity.class);
        click(profile, R.id.myprofile_setclass_container);
        SetMyClassActivity join = app.next(SetMyClassActivity.class);

        // An unknown code comes first and only brings the invalid-code toast; the same screen then
        // takes a valid code.
        type(join, R.id.setmyclass_class_edit, "NOPE00");
        click(join, R.id.setmyclass_btn);
        awaitToast("邀请码无效");
        type(join, R.id.setmyclass_class_edit, "SUN401");
        click(join, R.id.setmyclass_btn);
        awaitToast("加入班级成功");
        assertTrue(join.isFinishing());
        // The class text changes only after the join's reply arrives, so the test idles until it
        // appears instead of asserting at once.
        app.idleUntil(() -> "四年级(1)班".equals(((TextView) profile.findViewById(R.id.orginfo_class_text)).getText().toString()));
        assertEquals("李·Tom", ((TextView) profile.findViewById(R.id.orginfo_teacher_text)).getText().toString());
        assertEquals("阳光实验小学", ((TextView) profile.findViewById(R.id.orginfo_school_text)).getText().toString());
    }

    @Test
    public void myTeacherShowsTheTeachersCardFromTheSession() {
        app.logIn();
        // Built directly, because the teacher card comes from the logged-in session and needs no
        // navigation.
        TeacherInfoActivity teacher = Robolectric.buildActivity(TeacherInfoActivity.class).setup().get();
        assertEquals("王.Amy", ((TextView) teacher.findViewById(R.id.teacherinfo_name)).getText().toString());
        assertEquals("阳光实验小学", ((TextView) teacher.findViewById(R.id.teacherinfo_org)).getText().toString());
        // The sex icon is checked by the resource id its drawable was created from, which is the
        // female icon here.
        assertEquals(R.drawable.sex_female, shadowOf(((android.widget.ImageView) teacher.findViewById(R.id.teacherinfo_sex))
                .getDrawable()).getCreatedFromResId());
    }
}
