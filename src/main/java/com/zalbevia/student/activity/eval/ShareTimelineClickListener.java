package com.zalbevia.student.activity.eval;

import android.view.View;

/**
 * Timeline share button; sends the evaluation id to shareEvalToTimeline, whose answer is shared
 * to the timeline.
 */
class ShareTimelineClickListener implements View.OnClickListener {
    final EvalHistoryDetailActivity activity;

    ShareTimelineClickListener(EvalHistoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareEvalToTimeline(activity.evaluation.id);
    }
}
