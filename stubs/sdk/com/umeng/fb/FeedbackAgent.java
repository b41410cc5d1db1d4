/*
 * Stand-in for Umeng's feedback SDK entry com.umeng.fb.FeedbackAgent (no served jar): opens the
 * stand-in feedback screen; nothing is sent anywhere.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

/** The feedback entry the About screen calls. */
public class FeedbackAgent {

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    /** Opens the feedback conversation screen. */
    public void startFeedbackActivity() {
        context.startActivity(new Intent(context, ConversationActivity.class));
    }
}
