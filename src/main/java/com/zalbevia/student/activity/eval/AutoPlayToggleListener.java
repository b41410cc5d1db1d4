/*
 * Toggles recording from the record button. Each tap that SpanUtils does not reject as too fast
 * stops audio playback and flips the button's selected state. When the button becomes selected, a
 * permission request is scheduled 300 ms later on a Handler; otherwise the recording is finished.
 */
package com.zalbevia.student.activity.eval;

import android.os.Handler;
import android.view.View;

import com.zalbevia.util.SpanUtils;

class AutoPlayToggleListener implements View.OnClickListener {
    final EvalActivity activity;
    AutoPlayToggleListener(EvalActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (!SpanUtils.isFastClick()) {
            activity.audioManager.stopPlayback();
            activity.recordButton.setSelected(!activity.recordButton.isSelected());
            if (activity.recordButton.isSelected()) {
                new Handler().postDelayed(new AutoPlayDelayTask(this), 300);
            } else {
                activity.finishRecording();
            }
        }
    }
}
