/*
 * Retries the first homework page on click. It shows the loading view first, and the list
 * callbacks hide it again when the reply or failure arrives.
 */
package com.zalbevia.student.fragment;

import android.view.View;

class HomeworkRetryClickListener implements View.OnClickListener {
    final HwListFragment homeworkFragment;

    HomeworkRetryClickListener(HwListFragment homeworkFragment) {
        this.homeworkFragment = homeworkFragment;
    }

    @Override
    public void onClick(View v) {
        homeworkFragment.showLoading();
        homeworkFragment.loadFirstPage();
    }
}
