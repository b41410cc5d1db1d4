/*
 * Capture listener that feeds the speech evaluator's current volume to both wave views on each
 * poll.
 */
package com.zalbevia.student.activity.hw;

import com.zalbevia.view.WaveView;

class WavePlayListener implements WaveView.CaptureSoundListener {

    final HwContentActivity activity;

    WavePlayListener(final HwContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isCapturing() {
        int val = activity.speechEvaluator.getVolume();
        activity.leftWave.addSample(val);
        activity.rightWave.addSample(val);
        // Only the right wave is invalidated here.
        activity.rightWave.postInvalidate();

        // Always returns true, so the caller is always told capture is still going on.
        return true;
    }
}// end of class
