/*
 * Drives a two-page flow for registering, recovering or changing a password. The first page takes
 * a phone number and an image captcha and asks the server for an SMS code; the second takes that
 * code and a new password and submits them. The inner pager adapter builds both pages once and
 * fills the activity's input fields while doing so. Swiping is disabled, so only code moves
 * between pages. The "REGISTER" type picks the register endpoints, any other type picks the
 * password reset ones, and a once-per-second timer runs while the activity is in the foreground.
 */
package com.zalbevia.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalbevia.student.R;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.receiver.vo.BasePushResponse;
import com.zalbevia.view.CustomViewPager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

public class RegOrForgetPwdActivity extends BaseActivity {

	/**
	 * The type string is read back in onCreate: "REGISTER" and "FORGET_PASSWORD" get their own
	 * titles, and any other value is titled as a password change.
	 */
	public static void start(Context context, String type) {
		Intent intent = new Intent(context, RegOrForgetPwdActivity.class);
		intent.putExtra("INTENT_RGISTER_OR_FORGET_PASSWORD", type);
		context.startActivity(intent);
	}

	@Override
	protected void handlePushResponse(BasePushResponse pushResponse) {
		
	}

	// 自动重发时间段间隔
	static final Long COUNTDOWN_SECONDS = 60l;

	CustomViewPager viewPager;
	Button resendButton;
	Handler handler;

	private EditText phoneInput;
	EditText captchaInput;

	private EditText smsInput;
	EditText passwordInput;

	private Timer timer;
	private TimerTask timerTask;

	private String type;
	private String phone;
	private String captcha;

	private String smsCode;
	private String password;

	private Long startTime;// 计时器开始时间
	Long sendTime;// 发送短信验证码时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regorforgetpwd);
		handler = new Handler();
		type = getIntent().getStringExtra("INTENT_RGISTER_OR_FORGET_PASSWORD");
		// Fixed for the activity's lifetime. The same value fetches the captcha image in
		// loadCaptcha and is sent with the SMS code request, which ties the request to the image
		// the user saw.
		startTime = System.currentTimeMillis();

		showHeaderLeftButton().setOnClickListener(new RegOrForgetBackClickListener(this));

		if (type.equals("REGISTER")) {
			setHeaderTitle("注册");
		} else if (type.equals("FORGET_PASSWORD")) {
			setHeaderTitle("找回密码");
		} else {
			setHeaderTitle("修改密码");
		}

		viewPager = (CustomViewPager) findViewById(R.id.register_viewpager);
		// With swiping off, the visible page changes only through setCurrentItem calls.
		viewPager.setPagingEnabled(false);
		RegPagerAdapter adapter = new RegPagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with stopCountdown in onPause, so a new Timer and task are built on every resume
		// and none runs while the activity is paused.
		startCountdown();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopCountdown();
	}

	// 开始计时器倒计时
	private void startCountdown() {
		timer = new Timer();
		timerTask = new RegOrForgetCountdownTask(this);
		// The first run is immediate (delay 0), then it repeats every 1000 ms on the Timer's own
		// background thread.
		timer.scheduleAtFixedRate(timerTask, 0, 1000);
	}

	// 停止计时器倒计时
	private void stopCountdown() {
		// Stop timer immediately, not wait for any task to finish.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Both objects are dropped after cancelling because a cancelled Timer cannot schedule
		// again; startCountdown always creates fresh ones.
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	// 点击发送验证码按钮
	final void requestSendCode() {
		// Stores phone and captcha in fields. submit later sends this stored phone, so the
		// send-code step must run before submit. Only the phone is trimmed, so a captcha made of
		// spaces passes the empty check.
		phone = phoneInput.getText().toString().trim();
		captcha = captchaInput.getText().toString();
		if (!isValidPhone(phone)) {
			showToast("请输入正确的手机号码");
		} else if (checkNotEmpty(captcha, "请输入图片中的字符")) {
			showLoading(null);
			// Any type other than "REGISTER", including a password change, uses the reset
			// endpoint.
			if (type.equals("REGISTER")) {
				// The register flow and the forget flow use different endpoints.
				api.sendRegisterSmsCode(phone,String.valueOf(startTime),captcha, new RegOrForgetSendCodeCallback(this));
			} else {
				api.sendPasswordResetSmsCode(phone,String.valueOf(startTime),captcha, new RegOrForgetSendCodeCallback(this));
			}
		}
	}

	// 点击注册按钮后，检查输入内容
	final void submit() {
		smsCode = smsInput.getText().toString();
		password = passwordInput.getText().toString();
		// The check short-circuits: with an empty SMS code only its toast shows, and the password
		// is not checked.
		if (checkNotEmpty(smsCode, "请输入短信验证码") && checkNotEmpty(password, "请输入密码")) {
			if (type.equals("REGISTER")) {
				registerUser();
			} else {
				changePassword();
			}
		}
	}

	// 注册新用户
	public void registerUser() {
		showLoading(null);
		// The registration reply goes to LoginResponseCallback, while the reset flow uses its own
		// callback.
		api.register(phone, password, smsCode, new LoginResponseCallback(this));
	}

	// 修改或找回密码
	public void changePassword() {
		showLoading(null);
		api.resetPassword(phone, password, smsCode, new RegOrForgetChangePwdCallback(this));
	}

	// 输入框是否有值
	private boolean checkNotEmpty(String value, String tip) {
		// StringUtils.isEmpty is true for null and "" but not for whitespace, so "  " counts as
		// filled.
		if (StringUtils.isEmpty(value)) {
			showToast(tip);
			return false;
		}
		return true;
	}

	// 电话号码格式是否正确
	private boolean isValidPhone(String phone) {
		// Checks that the trimmed text is exactly 11 digits: "  13800000000 " passes and
		// "1380000000" or "138-0000000" fails.
		return !phone.isEmpty() && phone.trim().matches("\\d{11}");
	}

	// 加载验证码
	void loadCaptcha(ImageView captchaImgView) {
		ImageLoader.getInstance().displayNoCache(api.getCaptchaUrl(startTime), captchaImgView);
	}

	/**
	 * PagerAdapter
	 */
	class RegPagerAdapter extends PagerAdapter {
		final RegOrForgetPwdActivity activity = RegOrForgetPwdActivity.this;

		private ArrayList<View> pages = new ArrayList<View>();

		/**
		 * Builds both pages at once, so phoneInput, captchaInput, smsInput, passwordInput and
		 * resendButton are set during onCreate. Page 0 is the captcha page and page 1 the SMS
		 * page, in the order they are added.
		 */
		public RegPagerAdapter() {
			super();
			addCaptchaPage();
			addMessagePage();
		}

		// 图形验证码
		private void addCaptchaPage() {
			View v = LayoutInflater.from(RegOrForgetPwdActivity.this).inflate(R.layout.item_regpic, null);

			phoneInput = (EditText) v.findViewById(R.id.item_regpic_phone);
			captchaInput = (EditText) v.findViewById(R.id.item_regpic_captchainput);
			captchaInput.setOnKeyListener(new RegOrForgetBackKeyListener(this));

			ImageView captchaImgView = (ImageView) v.findViewById(R.id.item_regpic_captchaimg);
			// Requests the captcha image as soon as the page is inflated, before the page is
			// shown.
			loadCaptcha(captchaImgView);

			v.findViewById(R.id.item_regpic_sendsmscode).setOnClickListener(new RegOrForgetClickListener(this));
			// 重新加载验证码图片
			v.findViewById(R.id.item_regpic_captchaimg).setOnClickListener(
					new RegOrForgetCaptchaClickListener(this, captchaImgView));

			v.setOnTouchListener(new RegOrForgetInputTouchListener(this));

			pages.add(v);
		}

		// 短信验证码,输入新密码
		private void addMessagePage() {
			View v = LayoutInflater.from(RegOrForgetPwdActivity.this).inflate(R.layout.item_regmsg, null);

			smsInput = (EditText) v.findViewById(R.id.item_regmsg_captchainput);
			passwordInput = (EditText) v.findViewById(R.id.item_regmsg_passwd);
			passwordInput.setOnKeyListener(new RegOrForgetSubmitKeyListener(this));

			resendButton = (Button) v.findViewById(R.id.item_regmsg_resendsmsbtn);
			resendButton.setOnClickListener(new RegOrForgetCaptchaRefreshListener(this));

			Button submitButton = (Button) v.findViewById(R.id.register_btn);
			submitButton.setOnClickListener(new RegOrForgetSubmitClickListener(this));

			v.setOnTouchListener(new RegOrForgetInputTouchListener(this));

			pages.add(v);
		}


		@Override
		public int getCount() {
			return pages.size();
		}

		/**
		 * 必须覆写，否则notifyDataSetChanged方法不会生效
		 * 
		 * @see android.support.v4.view.PagerAdapter#getItemPosition(java.lang.Object)
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view. It stays in pages, so instantiateItem re-adds the same
			// instance with any text already typed.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are their own keys, because instantiateItem returns the view itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = pages.get(position);
			container.addView(view);
			return view;
		}
	}

}
