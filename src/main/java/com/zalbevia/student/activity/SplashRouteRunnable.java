/*
 * Picks the first screen after the splash: the user guide after a version upgrade; otherwise the
 * ad page if a usable homepage image is cached; otherwise the tabs when logged in, or login when
 * not. The splash finishes in every branch.
 */
package com.zalbevia.student.activity;

import com.zalbevia.student.manager.AppConfig;

class SplashRouteRunnable implements Runnable {


    final MainActivity activity;


    SplashRouteRunnable(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        if (AppConfig.hasVersionUpgraded(activity)) {
            UserGuideActivity.start(activity);
            activity.finish();
        } else {
            Long now = System.currentTimeMillis();
            // A null expireTime never expires; when one is set, the ad shows only while it is
            // later than now, e.g. an expiry one millisecond ago skips it.
            if (activity.preferences.getHomepageImage() != null && activity.preferences.getHomepageImage().imgUrl != null && (activity.preferences.getHomepageImage().expireTime == null || activity.preferences.getHomepageImage().expireTime > now)) {
                // show the homepage advertisement page
                AdActivity.start(activity);
            } else {
                if (activity.preferences.isLoggedIn()) {
                    TabActivity.startNewTask(activity);
                } else {
                    LoginActivity.start(activity);
                }
            }
            activity.finish();
        }
    }


}
