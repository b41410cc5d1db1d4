/*
 * Confirm button, ignored while recording. It unlocks answering, marks the manager's current topic
 * confirmed, stops audio and lets the mix fragment accept answers.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

class HwMixConfirmClickListener implements View.OnClickListener
{
    final HwMixActivity activity;

    HwMixConfirmClickListener(HwMixActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        if (!activity.isRecording) {

            activity.answerLocked = false;

            activity.homeworkManager.getCurrentTopic().setConfirmed(true);

            activity.audioPlayer.stopPlayback();

            activity.mixFragment.setAnswerable(true);

        }

    }
}
