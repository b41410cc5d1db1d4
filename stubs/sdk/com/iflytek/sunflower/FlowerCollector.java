/*
 * Stand-in for iFlytek's com.iflytek.sunflower.FlowerCollector (usage statistics service, not
 * rebuilt here; plain stand-in): what it is told is not sent anywhere.
 */
package com.iflytek.sunflower;

import android.content.Context;

/** Told when a screen shows and hides. */
public class FlowerCollector {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
