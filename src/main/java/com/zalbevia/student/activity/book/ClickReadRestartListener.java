/*
 * Leaves auto-play and returns to the content screen. It stops the evaluator, marks reading
 * stopped, cancels the pending finish check, resets the auto-play button and mask, and switches
 * the homework to its goto mode before opening content.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

class ClickReadRestartListener implements View.OnClickListener {
    final ClickReadActivity activity;

    ClickReadRestartListener(ClickReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.stopEvaluator();
        // With stopped set, any queued auto-advance task returns without moving on.
        this.activity.stopped = true;
        this.activity.handler.removeCallbacks(this.activity.checkFinishTask);
        this.activity.autoplayImg.setSelected(false);
        this.activity.maskView.setVisibility(View.GONE);
        this.activity.homework.curTypeAndMode = this.activity.gotoMode;
        this.activity.homework.gotoModeTypeAndMode = null;
        this.activity.openContent();
    }
}
