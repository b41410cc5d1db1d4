/*
 * Start button on the click-read screen. It switches the homework to its goto mode, then opens the
 * content or restarts click-read.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

class ReadStartClickListener implements View.OnClickListener {

    final HwClickReadActivity activity;

    ReadStartClickListener(final HwClickReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Does nothing while the activity is playing.
        if (!activity.playing) {
            activity.audioPlayer.stopPlayback();
            // The current mode takes the activity's gotoMode and the pending goto mode is cleared
            // before navigating.
            activity.homework.curTypeAndMode = activity.gotoMode;
            activity.homework.gotoModeTypeAndMode = null;
            // Auto-evaluation decides the target: openContent when it is enabled, otherwise a
            // fresh HwClickReadActivity for the same homework.
            if (activity.homework.enableAutoEvaluation) {
                activity.openContent();
            } else {
                HwClickReadActivity.start(v.getContext(), activity.homework);
            }
        }
    }
}// end of class
