/*
 * Clears stored user data with AppConfig, then posts a refresh of the About screen to the given
 * handler.
 */
package com.zalbevia.student.activity;

import android.os.Handler;

import com.zalbevia.student.manager.AppConfig;

class AboutLoadRunnable implements Runnable {

    final AboutActivity activity;
    final Handler handler;

    AboutLoadRunnable(AboutActivity activityIn, Handler handlerIn) {
        activity = activityIn;
        handler = handlerIn;
    }

    @Override
    public void run() {
        AppConfig.clearUserData(activity); // 清除本地资源

        // Posted only after clearUserData returns, so setupItems always runs against the cleared
        // data.
        handler.post(new AboutRefreshRunnable(this));
    }

}
