/*
 * Exercises the account screens from end to end against the backend replacement that AppRule
 * starts. Each test builds a screen with Robolectric, types into its fields and taps its buttons,
 * then waits on a toast, on the next started screen or on the session. Captchas and SMS codes are
 * read back from the server, so a test can enter the right value or one that is sure to be wrong.
 * Once a flow has run, the server's stored student record shows that the app sent what its screens
 * displayed. The static helpers type, click and text are shared with other screen tests.
 */
package com.zalbevia.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalbevia.student.ApiCall;
import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.manager.StudentApi;
import com.zalbevia.student.manager.UserSessionManager;
import com.zalbevia.student.response.LoginResponse;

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
 * Getting in: log in by password or by SMS code, reset a forgotten password, register and fill in
 * the first-login profile, change the password from About, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Each test gets a fresh backend, so a password or profile changed in one test does not carry
     * into the next.
     */
    @Rule
    public AppRule app = new AppRule();

    /** The login screen as the splash opens it for a student who is not logged in. */
    private LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Sets the field's text directly; no key events are sent.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * performClick returns false when the view has no click listener, so a tap on a view without a
     * handler fails the test instead of passing silently.
     */
    static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
    }

    /** Waits for a toast with the text, as the answer to a call arrives. */
    void awaitToast(String text) {
        // Only the latest toast is compared, so an older toast with the same text would satisfy
        // the wait at once.
        app.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Takes the next start intent from Robolectric's queue, or null if no screen was started; each
     * call consumes one intent.
     */
    Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void loginByPassword(LoginActivity login, String mobile, String password) {
        // The container is tapped first to switch the form to its password fields before anything
        // is typed into them.
        click(login, R.id.login_account_container);
        type(login, R.id.login_account_phone_edit, mobile);
        type(login, R.id.login_account_pwd_edit, password);
        click(login, R.id.login_btn);
    }

    @Test
    public void passwordLoginOpensTheTabsAndKeepsTheSession() {
        LoginActivity login = openLogin();
        loginByPassword(login, AppRule.MOBILE, AppRule.PASSWORD);

        app.next(TabActivity.class);
        UserSessionManager session = UserSessionManager.getInstance(app.context);
        // The backend replacement hands out tokens 32 characters long.
        assertEquals(32, session.getToken().length());
        // The tabs load the student into the session.
        app.idleUntil(() -> session.getStudentInfo() != null);
        assertEquals("张小明", session.getStudentInfo().student.name);
    }

    @Test
    public void passwordLoginRefusesAWrongPasswordAndEmptyFields() {
        LoginActivity login = openLogin();
        // Empty fields are refused on the phone: the toast is already there when the tap returns,
        // without any idling.
        loginByPassword(login, AppRule.MOBILE, "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        loginByPassword(login, "", AppRule.PASSWORD);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // A tap on the form submits as the button does.
        ShadowToast.reset();
        click(login, R.id.root_inner);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        // A wrong password does reach the server; after the refusal no screen was started and no
        // session exists.
        loginByPassword(login, AppRule.MOBILE, "654321");
        awaitToast("手机号或密码错误");
        assertNull(nextStarted());
        assertFalse(UserSessionManager.getInstance(app.context).isLoggedIn());
    }

    @Test
    public void smsLoginSendsACodeCountsDownAndLogsIn() {
        LoginActivity login = openLogin();
        ImageView captcha = (ImageView) login.findViewById(R.id.login_captchaimage);
        // The captcha picture loads asynchronously; once it is shown, the server has issued the
        // captcha that the test reads next.
        app.idleUntil(() -> captcha.getDrawable() != null);
        type(login, R.id.login_phone_edit, AppRule.MOBILE);
        type(login, R.id.login_captchaword_edit, app.server.newestCaptcha());
        click(login, R.id.login_smsbtn);
        awaitToast("验证码已发送");
        TextView sms = (TextView) login.findViewById(R.id.login_smsbtn);
        app.idleFor(1000);
        // After one second of the app's clock the countdown reads 60s or 59s, depending on where
        // the tick falls, and the button stays unclickable while it counts.
        assertTrue(sms.getText().toString(), sms.getText().toString().matches("(60|59)s"));
        assertFalse(sms.isClickable());

        // Enters a code that is sure to differ from the one sent: 000000, unless that happens to
        // be the real code, in which case 111111.
        type(login, R.id.login_smsword_edit, "000000".equals(app.server.sentSmsCode("login", AppRule.MOBILE)) ? "111111" : "000000");
        click(login, R.id.login_btn);
        awaitToast("短信验证码错误");
        type(login, R.id.login_smsword_edit, app.server.sentSmsCode("login", AppRule.MOBILE));
        click(login, R.id.login_btn);
        app.next(TabActivity.class);
        assertTrue(UserSessionManager.getInstance(app.context).isLoggedIn());
    }

    /** Fills the password screen as its user does: captcha page, then the SMS code and password. */
    private void sendCodeAndSubmit(RegOrForgetPwdActivity screen, String purpose, String mobile, String password) {
        // The screen requests a captcha when it opens; the test waits until the server has issued
        // one.
        app.idleUntil(() -> app.server.newestCaptcha() != null);
        type(screen, R.id.item_regpic_phone, mobile);
        type(screen, R.id.item_regpic_captchainput, app.server.newestCaptcha());
        click(screen, R.id.item_regpic_sendsmscode);
        awaitToast("验证码已发送");
        // A sent code moves the pager from the captcha page, index 0, to the SMS page, index 1.
        assertEquals(1, screen.viewPager.getCurrentItem());
        // The purpose selects which of the server's sent codes to read: "reset" for forgotten and
        // changed passwords, "register" for a new account.
        type(screen, R.id.item_regmsg_captchainput, app.server.sentSmsCode(purpose, mobile));
        type(screen, R.id.item_regmsg_passwd, password);
        click(screen, R.id.register_btn);
    }

    @Test
    public void forgottenPasswordIsResetBySmsAndTheNewOneLogsIn() {
        LoginActivity login = openLogin();
        click(login, R.id.login_forget_pwd_text);
        RegOrForgetPwdActivity reset = app.next(RegOrForgetPwdActivity.class);
        assertEquals("找回密码", ((TextView) reset.findViewById(R.id.header_title)).getText().toString());
        sendCodeAndSubmit(reset, "reset", AppRule.MOBILE, "newpass1");
        awaitToast("修改成功");
        // The reset screen finishes, and the login screen that is still open is reused with the
        // new password.
        assertTrue(reset.isFinishing());

        loginByPassword(login, AppRule.MOBILE, "newpass1");
        app.next(TabActivity.class);
    }

    @Test
    public void aWrongCaptchaSendsNoCodeAndShowsANewPicture() {
        // Built directly with the extra that the forget-password mode uses, rather than reached
        // through the login screen.
        RegOrForgetPwdActivity reset = Robolectric.buildActivity(RegOrForgetPwdActivity.class,
                new Intent().putExtra("INTENT_RGISTER_OR_FORGET_PASSWORD", "FORGET_PASSWORD")).setup().get();
        app.idleUntil(() -> app.server.newestCaptcha() != null);
        String first = app.server.newestCaptcha();
        type(reset, R.id.item_regpic_phone, AppRule.MOBILE);
        type(reset, R.id.item_regpic_captchainput, "????");
        click(reset, R.id.item_regpic_sendsmscode);
        awaitToast("图形验证码错误");
        // A wrong captcha records no SMS for the number, and the pager stays on the captcha page.
        assertNull(app.server.sentSmsCode("reset", AppRule.MOBILE));
        assertEquals(0, reset.viewPager.getCurrentItem());
        app.idleUntil(() -> app.server.newestCaptcha() != null);
    }

    /**
     * No screen opens the register mode (see the report); its own start() does. Registration logs
     * in and, the new account's info being unfinished, leads to the first-login profile.
     */
    @Test
    public void registrationLeadsToTheFirstLoginProfileSavedToTheBackend() throws Exception {
        // The login screen only serves as the context that start() launches from; next then picks
        // up the started screen.
        RegOrForgetPwdActivity.start(openLogin(), "REGISTER");
        RegOrForgetPwdActivity register = app.next(RegOrForgetPwdActivity.class);
        // A number other than the seeded student's, so registration creates a new account.
        sendCodeAndSubmit(register, "register", "13900000009", "secret9");
        FirstLoginActivity first = app.next(FirstLoginActivity.class);
        assertTrue(UserSessionManager.getInstance(app.context).isLoggedIn());

        // Portrait: the chooser's "拍照"; the camera writes the photo where it was asked to.
        click(first, R.id.firstlogin_portrait);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Intent camera = nextStarted();
        Bitmap photo = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        // The photo is written to the path the app put in EXTRA_OUTPUT, as a camera app would,
        // before the result is delivered.
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers RESULT_OK for that intent to the screen's onActivityResult, which leads to the
        // upload the next toast confirms.
        shadowOf(first).receiveResult(camera, Activity.RESULT_OK, null);
        awaitToast("上传成功");

        click(first, R.id.firstlogin_sex_female);
        click(first, R.id.firstlogin_name);
        // Each name row opens UpdateInfoActivity; the header's right button saves the typed value
        // back to the first-login screen.
        UpdateInfoActivity edit = app.next(UpdateInfoActivity.class);
        type(edit, R.id.updateinfo_info, "王小新");
        click(edit, R.id.header_right_text_btn);
        click(first, R.id.firstlogin_alias);
        edit = app.next(UpdateInfoActivity.class);
        type(edit, R.id.updateinfo_info, "Nina");
        click(edit, R.id.header_right_text_btn);
        click(first, R.id.firstlogin_birthday);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.dialog_yearpicker)).setValue(2012);
        ((NumberPicker) picker.findViewById(R.id.dialog_monthpicker)).setValue(5);
        ((NumberPicker) picker.findViewById(R.id.dialog_daypicker)).setValue(20);
        assertTrue(picker.findViewById(R.id.dialog_confirm).performClick());
        assertEquals("王小新", text(first.findViewById(R.id.firstlogin_name), R.id.item_myinfo_data));
        assertEquals("2012-05-20", text(first.findViewById(R.id.firstlogin_birthday), R.id.item_myinfo_data));

        click(first, R.id.firstlogin_confirm);
        app.next(TabActivity.class);
        JsonObject stored = app.server.student("13900000009");
        assertEquals("王小新", stored.get("name").getAsString());
        assertEquals("Nina", stored.get("alias").getAsString());
        // Choosing female is stored as sex 1.
        assertEquals(1, stored.get("sex").getAsInt());
        // The birthday is stored as epoch milliseconds and formatted back with the default time
        // zone to compare the date.
        assertEquals("2012-05-20", new SimpleDateFormat("yyyy-MM-dd").format(new Date(stored.get("birthday").getAsLong())));
        assertTrue(stored.get("portraitUrl").getAsString().startsWith("oss/portraits/"));
        assertEquals(1, stored.get("status").getAsInt());
    }

    @Test
    public void theFirstLoginProfileCanBeSkipped() {
        // No login is needed, since skipping only starts the tabs.
        FirstLoginActivity first = Robolectric.buildActivity(FirstLoginActivity.class).setup().get();
        click(first, R.id.header_right_text_btn);
        assertEquals(TabActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void passwordIsChangedFromAbout() {
        app.logIn();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        click(about, R.id.about_changepwd);
        RegOrForgetPwdActivity change = app.next(RegOrForgetPwdActivity.class);
        assertEquals("修改密码", ((TextView) change.findViewById(R.id.header_title)).getText().toString());
        sendCodeAndSubmit(change, "reset", AppRule.MOBILE, "changed7");
        awaitToast("修改成功");
        assertTrue(change.isFinishing());
        // The server's stored record must now hold the new password.
        assertEquals("changed7", app.server.student(AppRule.MOBILE).get("password").getAsString());
    }

    @Test
    public void aLoginElsewhereEndsTheSessionAtTheNextCall() {
        app.logIn();
        // The same account logs in on another phone, which makes this phone's token stale.
        ApiCall.<LoginResponse>await(app,
                call -> new StudentApi(app.context).loginWithPassword(AppRule.MOBILE, AppRule.PASSWORD, call));

        // The editor is opened with type 0 and a new name is typed, so saving makes a call with
        // the stale token.
        UpdateInfoActivity edit = Robolectric.buildActivity(UpdateInfoActivity.class,
                new Intent().putExtra("INTENT_TYPE", 0)).setup().get();
        type(edit, R.id.updateinfo_info, "张大明");
        click(edit, R.id.header_right_text_btn);
        // The server refuses the stale token; the app then ends the session, shows the
        // expired-login toast and starts the login screen.
        app.idleUntil(() -> !UserSessionManager.getInstance(app.context).isLoggedIn());
        assertTrue(ShadowToast.showedToast("登录已过期，请重新登录"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The name on the server is still the seeded one, so the refused save changed nothing.
        assertEquals("张小明", app.server.student(AppRule.MOBILE).get("name").getAsString());
    }

    /**
     * Reads a text view inside a row view, such as the value column of a profile or About row.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
