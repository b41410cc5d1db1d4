/*
 * Holds the logged-in student's token, profile and homepage image in memory, loading each lazily
 * from the com_tiantian_student preferences and writing it back on every set. onLogin stores the
 * new token and binds the JPush alias to the student id, or clears it. On logout it also clears
 * the stored profile, and that change is broadcast through EventBus.
 */
package com.zalbevia.student.manager;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.response.HomepageImageResponse;
import com.zalbevia.student.response.LoginResponse;
import com.zalbevia.student.response.StudentInfoResponse;
import com.zalbevia.util.PrefsUtils;

public class UserSessionManager {

	private static UserSessionManager instance;


	private String token;
	private Context context;

	private StudentInfoResponse studentInfo;
	private HomepageImageResponse homepageImage;

	private UserSessionManager(Context context) {
		this.context = context;
	}

	public static UserSessionManager getInstance(Context context) {
		if (instance == null) {
			synchronized (UserSessionManager.class) {
				if (instance == null) {
					instance = new UserSessionManager(context);
				}
			}
		}
		// Every call with a context replaces the stored one, so preferences are accessed through
		// the latest caller's context.
		instance.context = context;
		return instance;
	}

	/**
	 * Returns null until the context overload has run once.
	 */
	public static UserSessionManager getInstance() {
		return instance;
	}

	public StudentInfoResponse getStudentInfo() {
		// Loaded from preferences only while the cache is null, so a profile missing from storage
		// is looked up again on each call.
		if (this.studentInfo == null) {
			this.studentInfo = (StudentInfoResponse) PrefsUtils.getObjectOfClass(this.context, "com_tiantian_student", "STUDENT_INFO", StudentInfoResponse.class);
		}
		return this.studentInfo;
	}

	public void setStudentInfo(StudentInfoResponse studentInfo) {
		this.studentInfo = studentInfo;
		PrefsUtils.putObject(this.context, "com_tiantian_student", "STUDENT_INFO", studentInfo);
		// Posted on every set, including the null set by logout.
		EventBus.getInstance().post(new ResponseHolders.StudentInfoResponseHolder().setValue(studentInfo));
	}

	public HomepageImageResponse getHomepageImage() {
		if (this.homepageImage == null) {
			this.homepageImage = (HomepageImageResponse) PrefsUtils.getObjectOfClass(this.context, "com_tiantian_student", "HOMEPAGE_IMAGE", HomepageImageResponse.class);
		}
		return this.homepageImage;
	}

	public void setHomepageImage(HomepageImageResponse homepageImage) {
		this.homepageImage = homepageImage;
		PrefsUtils.putObject(this.context, "com_tiantian_student", "HOMEPAGE_IMAGE", homepageImage);
	}

	public String getToken() {
		if (this.token == null) {
			this.token = PrefsUtils.getString(this.context, "com_tiantian_student", "STUDENT_TOKEN");
		}
		return this.token;
	}

	public void onLogin(LoginResponse resp) {

		if (resp == null) {
			this.token = null;
		} else {
			this.token = resp.student.token;
		}

		PrefsUtils.putString(this.context, "com_tiantian_student", "STUDENT_TOKEN", this.token);

		// A non-null token means resp was non-null, so resp.student.id is read only after a real
		// login response.
		if (this.token != null) {
			JPushInterface.setAlias(this.context,"" + resp.student.id, null);
		} else {
			JPushInterface.setAlias(this.context,"", null);
			this.setStudentInfo((StudentInfoResponse) null);
		}
	}

	/**
	 * Writes the token to preferences and replaces the cached token.
	 */
	public void setToken(String token) {
		this.token = token;
		PrefsUtils.putString(this.context, "com_tiantian_student", "STUDENT_TOKEN", token);
	}

	/**
	 * True when a token is cached or found in preferences.
	 */
	public boolean isLoggedIn() {
		return getToken() != null;
	}

}
