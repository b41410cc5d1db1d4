/*
 * Leaves the splash screen once 3000 ms have passed since its start time, choosing the main tabs
 * or the login page by login state.
 */
package com.zalbevia.student.activity;

class SplashCheckRunnable implements Runnable {

    final AdTimerTask task;

    SplashCheckRunnable(AdTimerTask taskIn) {
        task = taskIn;
    }

    @Override
    public void run() {
        // At 1200 ms elapsed it returns having done nothing.
        if (System.currentTimeMillis() - task.activity.startTime < 3000) return;

        task.activity.initData(); // 初始化信息

        if (task.activity.preferences.isLoggedIn())
            TabActivity.startNewTask(task.activity); // 已登录，则直接进入主页
        else
            LoginActivity.start(task.activity); // 未登录，则进入登录页

        task.activity.finish(); // 跳开启动页
    }

}
