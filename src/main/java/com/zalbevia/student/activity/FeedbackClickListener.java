package com.zalbevia.student.activity;

import android.view.View;

import com.umeng.fb.FeedbackAgent;

/**
 * Opens Umeng's feedback conversation.
 */
class FeedbackClickListener implements View.OnClickListener {

    final AboutActivity activity;

    FeedbackClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new FeedbackAgent(activity).startFeedbackActivity();
    }
}
