/*
 * Stand-in for Umeng's com.umeng.analytics.MobclickAgent (analytics service, not rebuilt here; plain
 * stand-in): the screen visits it is told of are not sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

/** Told when a screen shows and hides. */
public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
