/*
 * Runs on the handler after AboutLoadRunnable clears user data, calling setupItems on that
 * runnable's activity.
 */
package com.zalbevia.student.activity;

class AboutRefreshRunnable implements Runnable {

    final AboutLoadRunnable task;

    AboutRefreshRunnable(AboutLoadRunnable taskIn) {
        task = taskIn;
    }

    @Override
    public void run() {
        task.activity.setupItems(); // 刷新视图
    }

}
