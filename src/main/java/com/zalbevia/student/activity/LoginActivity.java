/*
 * Login screen with two pages in a ViewPager: page 0 signs in with a phone number and an SMS code,
 * with an image captcha, and page 1 with a phone number and a password. tabIndex records the page
 * on show; updateTabStyles recolors the tab headers from it and handleLogin picks the submit path
 * from it. Setup order matters: setupTabs inflates both pages before setupPhoneTab and
 * setupAccountTab look up views inside them, and updateTabStyles needs phoneTip, which is found
 * after those. Both submit paths check input, show a toast on failure, and otherwise show loading
 * and call the api with a LoginResponseCallback. The separate listener classes receive the
 * activity and work on its package-visible fields.
 */
package com.zalbevia.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.adapter.ListPagerAdapter;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.receiver.vo.BasePushResponse;
import com.zalbevia.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {

    private TextView phoneTabText;

    private View accountTabContainer;

    private ImageView accountArrow;

    private TextView accountTabText;

    EditText phoneEdit;

    View phoneLine;

    private View captchaContainer;

    EditText captchaEdit;

    ImageView captchaImage;

    View captchaLine;

    private View smsContainer;

    private EditText smsEdit;

    TextView smsButton;

    View smsLine;

    private EditText accountPhoneEdit;

    View accountPhoneLine;

    private EditText passwordEdit;

    View accountPasswordLine;

    private TextView forgetPasswordText;

    private TextView phoneTip;

    TextView loginButton;

    Timer countdownTimer;

    TimerTask countdownTask;

    static final Long COUNTDOWN_SECONDS = 60L;

    /**
     * 选择的tabIndex；0-验证码；1-密码
     */
    int tabIndex;

    /**
     * Set by refreshCaptcha to the timestamp that goes into the captcha URL.
     */
    Long lastCaptchaTime;

    Long lastSendTime;

    boolean smsCountingDown;

    boolean captchaRequired;

    boolean phoneTabSelected;

    boolean accountTabSelected;

    boolean smsSent;

    boolean loginInProgress;

    ViewPager viewPager;

    private ListPagerAdapter pagerAdapter;

    /**
     * Created when the activity is constructed, so it is bound to the main thread's looper.
     */
    Handler handler = new Handler();

    private View phoneTabView;

    private View accountTabView;

    private View phoneTabContainer;

    private ImageView phoneArrow;

    /**
     * 启动到登录页面
     */
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK clears the existing task, so login becomes the only screen and
        // back cannot return to earlier ones; NEW_TASK also allows a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
    }

    /**
     * The order of the pages sets their indices: 0 is the phone page and 1 the account page,
     * matching tabIndex.
     */
    private List<View> pageViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtil.setStatusBarColor(this, R.color.blue_d);
        // Starts on the SMS page, which matches the ViewPager's default page 0.
        tabIndex = 0;

        setupViews();
    }

    /**
     * 初始化views
     */
    private void setupViews() {
        findViewById(R.id.root).setOnClickListener(new LoginHelpClickListener(this));

        // 顶部tab
        setupTabs();

        // 手机验证码tab
        setupPhoneTab();

        // 账户登陆 tab
        setupAccountTab();

        // Must be found before updateTabStyles runs at the end of this method, since that call
        // changes its visibility.
        phoneTip = (TextView) findViewById(R.id.login_phone_tip);

        // 底部登陆按钮
        loginButton = (TextView) findViewById(R.id.login_btn);
        loginButton.setOnClickListener(new LoginSubmitClickListener(this));

        findViewById(R.id.root_inner).setOnClickListener(new LoginSubmitClickListener(this));

        updateTabStyles();

    }

    /**
     * 初始化顶部tab选择器
     */
    private void setupTabs() {

        // 顶部切换的tabs
        LayoutInflater mInflater = getLayoutInflater();
        viewPager = (ViewPager) findViewById(R.id.login_viewpager);

        // Inflated with no parent, so the pages stay detached until the ViewPager adapter adds
        // them; views are looked up on these page roots, not on the activity.
        phoneTabView = mInflater.inflate(R.layout.item_login_phone, null);
        accountTabView = mInflater.inflate(R.layout.item_login_account, null);
        // phoneTabView is added first, so it is page 0.
        pageViews.add(phoneTabView);
        pageViews.add(accountTabView);

        pagerAdapter = new ListPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new LoginPageChangeListener(this));

        // 切换方式1
        phoneTabContainer = findViewById(R.id.login_phone_container);
        phoneArrow = (ImageView) findViewById(R.id.login_phone_arrow);
        phoneTabText = (TextView) findViewById(R.id.login_phone_text);
        phoneTabContainer.setOnClickListener(new SelectFirstTabListener(this));

        // 切换方式2
        accountTabContainer = findViewById(R.id.login_account_container);
        accountArrow = (ImageView) findViewById(R.id.login_account_arrow);
        accountTabText = (TextView) findViewById(R.id.login_account_text);
        accountTabContainer.setOnClickListener(new SelectSecondTabListener(this));

    }

    /**
     * 初始化手机验证码tab页面
     */
    private void setupPhoneTab() {
        phoneEdit = (EditText) phoneTabView.findViewById(R.id.login_phone_edit);
        setStyledHint(phoneEdit, "点击输入手机号");
        phoneLine = phoneTabView.findViewById(R.id.login_phone_line);

        captchaContainer = phoneTabView.findViewById(R.id.login_captcha_container);
        captchaEdit = (EditText) phoneTabView.findViewById(R.id.login_captchaword_edit);
        setStyledHint(captchaEdit, "请输入右侧图片字符");
        captchaImage = (ImageView) phoneTabView.findViewById(R.id.login_captchaimage);
        // A captcha is fetched as soon as the page is built, so one is on show before the user
        // asks for an SMS.
        refreshCaptcha(captchaImage);
        captchaLine = phoneTabView.findViewById(R.id.login_captcha_line);

        smsContainer = phoneTabView.findViewById(R.id.login_sms_container);
        smsEdit = (EditText) phoneTabView.findViewById(R.id.login_smsword_edit);
        setStyledHint(smsEdit, "请输入验证码");
        smsButton = (TextView) phoneTabView.findViewById(R.id.login_smsbtn);
        smsLine = phoneTabView.findViewById(R.id.login_sms_line);

        // 手机号码输入框内容
        phoneEdit.addTextChangedListener(new AccountTextWatcher(this));

        // 图形验证码输入框
        captchaEdit.addTextChangedListener(new PasswordTextWatcher(this));
        // 图形验证码刷新链接
        captchaImage.setOnClickListener(new LoginActionClickListener(this));
        // 短信验证码获取按钮
        smsButton.setOnClickListener(new LoginSmsSendClickListener(this));

        // 文字输入完毕
        smsEdit.setOnEditorActionListener(new LoginEditorActionListener(this));
        // 短信验证码输入框内容
        smsEdit.addTextChangedListener(new LoginLineTextWatcher(this, smsLine));
        smsButton.setOnKeyListener(new LoginEnterKeyListener(this));

    }

    /**
     * 账户密码登陆tab
     */
    private void setupAccountTab() {
        accountPhoneEdit = (EditText) accountTabView.findViewById(R.id.login_account_phone_edit);
        setStyledHint(accountPhoneEdit, "点击输入手机号");

        accountPhoneLine = accountTabView.findViewById(R.id.login_account_phone_line);

        // 登陆手机号输入框内容
        accountPhoneEdit.addTextChangedListener(new LoginLineTextWatcher(this, accountPhoneLine));

        passwordEdit = (EditText) accountTabView.findViewById(R.id.login_account_pwd_edit);
        setStyledHint(passwordEdit, "点击输入密码");

        // 登陆密码输入回车
        passwordEdit.setOnEditorActionListener(new LoginEditorActionListener(this));

        accountPasswordLine = accountTabView.findViewById(R.id.login_account_pwd_line);

        // 登陆密码输入框内容
        passwordEdit.addTextChangedListener(new LoginLineTextWatcher(this, accountPasswordLine));

        forgetPasswordText = (TextView) accountTabView.findViewById(R.id.login_forget_pwd_text);
        forgetPasswordText.setOnClickListener(new LoginForgetPasswordClickListener(this));

    }

    final void updateTabStyles() {
        // Only 1 selects the account styling (black_d text and the arrow on the account tab, phone
        // tip hidden); any other value gets the phone styling.
        if (tabIndex == 1) {
            phoneTabText.setTextColor(getResources().getColor(R.color.black_b));
            phoneArrow.setVisibility(View.GONE);

            accountTabText.setTextColor(getResources().getColor(R.color.black_d));
            accountArrow.setVisibility(View.VISIBLE);

            phoneTip.setVisibility(View.GONE);
        } else {
            phoneTabText.setTextColor(getResources().getColor(R.color.black_d));
            phoneArrow.setVisibility(View.VISIBLE);

            accountTabText.setTextColor(getResources().getColor(R.color.black_b));
            accountArrow.setVisibility(View.GONE);

            phoneTip.setVisibility(View.VISIBLE);
        }
    }

    void refreshCaptcha(ImageView captchaImage) {
        // The current time in the URL makes every request distinct, and displayNoCache skips the
        // loader's cache, so each tap on the image shows a new captcha.
        lastCaptchaTime = System.currentTimeMillis();
        String path = api.getCaptchaUrl(lastCaptchaTime);
        ImageLoader.getInstance().displayNoCache(path, captchaImage);
    }

    /**
     * Sends the form of the tab on show: 0 the SMS code, 1 the password.
     */
    final void handleLogin() {
        // Any value other than 1 goes to the SMS path, the same as updateTabStyles.
        if (tabIndex == 1) {
            submitAccountLogin();
        } else {
            submitSmsLogin();
        }
    }

    final void submitAccountLogin() {
        // Toggling the keyboard comes before the checks, so it happens even when a toast follows.
        toggleSoftInput();
        // The phone text is trimmed but the password is not, so spaces in the password are sent as
        // typed.
        String email = accountPhoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();

        if (!isValidPhone(email)) {
            showToast("请输入正确的手机号码");
        } else if (password.isEmpty()) {
            showToast("请输入密码");
        } else {
            showLoading(null);
            api.loginWithPassword(email, password, new LoginResponseCallback(this));
        }
    }

    final void submitSmsLogin() {
        // Only the phone number and SMS code are read here; the code is not trimmed.
        String phone = phoneEdit.getText().toString().trim();
        String code = smsEdit.getText().toString();

        if (!isValidPhone(phone)) {
            showToast("您输入的手机号不正确");
        } else {
            // checkNotEmpty shows its own toast and returns false when the code is empty.
            if (checkNotEmpty(code, "请输入验证码")) {
                showLoading(null);
                api.loginWithSms(phone, code, new LoginResponseCallback(this));
            }
        }
    }

    /**
     * The hint is wrapped in a span that sets 12 dp (the true flag means dip) over its whole
     * length, so the hint has that size whatever the field's text size is.
     */
    private void setStyledHint(EditText edit, String hint) {
        SpannableString ss = new SpannableString(hint);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置hint
        SpannedString ssr = new SpannedString(ss);
        edit.setHint(ssr);

    }

    final boolean isValidPhone(String phone) {
        // Checks that the trimmed text is exactly 11 digits.
        // Trimmed text is used when the value is submitted.
        return !phone.isEmpty() && phone.trim().matches("\\d{11}");
    }

    boolean checkNotEmpty(String s, String errorMsg) {
        boolean result = true;
        // StringUtils.isEmpty is true for null or "", so a string of spaces passes.
        if (StringUtils.isEmpty(s)) {
            showToast(errorMsg);
            result = false;
        }
        return result;
    }

    final void startCountdown() {
        // Each call makes a new Timer; the task runs at once (delay 0) and then every 1000 ms on
        // the Timer's background thread.
        countdownTimer = new Timer();
        countdownTask = new LoginCountdownTimerTask(this);
        countdownTimer.scheduleAtFixedRate(countdownTask, 0, 1000);
    }

    final void stopCountdown() {
        if (countdownTimer != null) {
            // Cancelling the Timer drops its scheduled tasks and ends its thread; clearing both
            // fields lets this method run again, or before any countdown, without error.
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }

    }

    /**
     * Push responses are ignored on this screen.
     */
    @Override
    protected void handlePushResponse(BasePushResponse t) {

    }

}
