/*
 * Reloads the activity's WebView at its current URL through the static DuiBaCreditActivity.credit
 * holder.
 */
package com.zalbevia.student.activity;

class DuiBaCreditRefreshTask implements Runnable{
    final DuiBaCreditActivity activity;

    DuiBaCreditRefreshTask(DuiBaCreditActivity activity){
        this.activity=activity;
    }


    @Override
    public void run() {
        // getUrl is read when the task runs, not when it is created.
        DuiBaCreditActivity.credit.refresh(activity.webView, activity.webView.getUrl());
    }
}
