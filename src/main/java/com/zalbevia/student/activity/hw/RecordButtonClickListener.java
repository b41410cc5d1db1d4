/*
 * Record toggle on the click-read screen. It ignores fast clicks and stops playback. It then
 * schedules a start or a stop of recording, chosen by the container's selected state before this
 * click.
 */
package com.zalbevia.student.activity.hw;

import android.os.Handler;
import android.view.View;

import com.zalbevia.util.SpanUtils;

class RecordButtonClickListener implements View.OnClickListener {

    final HwClickReadActivity activity;

    RecordButtonClickListener(final HwClickReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!SpanUtils.isFastClick()) {

            activity.audioPlayer.stopPlayback();

            // An unselected container means idle: start after 50 ms. A selected one means
            // recording: stop after 200 ms.
            if (!activity.clickReadRecordContainer.isSelected()) {
                new Handler().postDelayed(new RecordStartRunnable(this), 50L);
            } else {
                new Handler().postDelayed(new RecordStopRunnable(this), 200L);

            }
            // The selection flips at once, before the delayed runnable runs; RecordStartCallback
            // sets it back to false when the start does not go ahead.
            activity.clickReadRecordContainer.setSelected(!activity.clickReadRecordContainer.isSelected());
        }
    }
}// end of class
