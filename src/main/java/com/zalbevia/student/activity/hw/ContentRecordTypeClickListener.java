/*
 * Click handler that steps back to the previous question in the homework manager, then scrolls the
 * question pager one page to the left.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

import com.zalbevia.util.SpanUtils;

class ContentRecordTypeClickListener implements View.OnClickListener {

    final HwContentActivity activity;

    ContentRecordTypeClickListener(final HwContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Taps that SpanUtils.isFastClick flags as too fast do nothing.
        if (!SpanUtils.isFastClick()) {
            activity.homeworkManager.previousQuestion();
            activity.questionPager.arrowScroll(View.FOCUS_LEFT);
        }
    }
}// end of class
