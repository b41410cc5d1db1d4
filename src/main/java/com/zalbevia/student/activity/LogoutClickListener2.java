package com.zalbevia.student.activity;

import android.view.View;

import com.zalbevia.student.response.LoginResponse;

/**
 * Confirms logout by clearing the saved login and returning to the login screen.
 */
class LogoutClickListener2 implements View.OnClickListener {

    final LogoutClickListener activity;

    LogoutClickListener2(LogoutClickListener activityIn) {
        activity = activityIn;
    }

    @Override
    public void onClick(View v) {
        // Saving null removes the stored login, so the app starts logged out.
        activity.activity.preferences.onLogin((LoginResponse) null);
        LoginActivity.start(activity.activity);
        // Finishing the activity removes the logged-in screen from the back stack.
        activity.activity.finish();
    }

}
