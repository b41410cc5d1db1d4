/*
 * Click handler that moves to the next question, first in the homework manager and then in the
 * question pager.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

import com.zalbevia.util.SpanUtils;

class ContentRecordClickListener implements View.OnClickListener {

    final HwContentActivity activity;

    ContentRecordClickListener(final HwContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks that SpanUtils.isFastClick reports as too fast are ignored entirely.
        if (!SpanUtils.isFastClick()) {
            activity.homeworkManager.nextQuestion();
            // The manager has already advanced, so the pager's rightward arrow scroll just brings
            // the view in line with it.
            activity.questionPager.arrowScroll(View.FOCUS_RIGHT);
        }
    }
}// end of class
