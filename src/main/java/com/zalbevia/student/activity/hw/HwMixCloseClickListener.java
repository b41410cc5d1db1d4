/*
 * Close button of the mix screen. It stops audio playback before finishing the activity, so no
 * sound is left playing.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

class HwMixCloseClickListener implements View.OnClickListener
{
    final HwMixActivity activity;

    HwMixCloseClickListener(HwMixActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        activity.audioPlayer.stopPlayback();

        activity.finish();

    }
}
