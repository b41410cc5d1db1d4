package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.LoginResponse;
import com.zalbevia.student.response.vo.Student;

/**
 * Ends a log-in or a registration: keeps the session, then opens the first-login profile for a
 * student whose info is unfinished (a new account) or the tabs for everyone else.
 */
class LoginResponseCallback implements ResponseCallback<LoginResponse> {

    final BaseActivity activity;

    LoginResponseCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResponse response) {
        activity.dismissLoading();
        activity.preferences.onLogin(response);
        // Both starts clear the task, so Back does not lead to the login screens again.
        if (response.student.status == Student.STATUS_UNFINISHED_INFO) {
            FirstLoginActivity.startClearTop(activity);
        } else {
            TabActivity.startNewTask(activity);
        }
    }

    @Override
    public void onFailure(BaseException exception, Throwable throwable) {
        activity.dismissLoading();
        activity.api.handleError(exception, throwable);
    }
}
