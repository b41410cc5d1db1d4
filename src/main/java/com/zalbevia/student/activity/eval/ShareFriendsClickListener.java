package com.zalbevia.student.activity.eval;

import android.view.View;

/**
 * Friends share button; sends the evaluation id to shareEvalToWeChat, whose answer is shared
 * to a friend.
 */
class ShareFriendsClickListener implements View.OnClickListener {
    final EvalHistoryDetailActivity activity;

    ShareFriendsClickListener(EvalHistoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareEvalToWeChat(activity.evaluation.id);
    }
}
