package com.zalbevia.student.activity.hw;

import android.view.View;

import com.zalbevia.student.R;

/**
 * Ends recording. The screen goes back to idle: white bottom bar, visible prev and next, hidden
 * mask, the rerecord control in place of the record control, and a still microphone. The current
 * question's recording is then evaluated.
 */
class RecordStopRunnable implements Runnable {

    final RecordButtonClickListener parent;

    RecordStopRunnable(final RecordButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
            parent.activity.recordText.setText("开始录音");
            parent.activity.bottomLayout.setBackgroundColor(parent.activity.getApplication().getResources().getColor(R.color.white));
            parent.activity.prevButton.setVisibility(View.VISIBLE);
            parent.activity.nextButton.setVisibility(View.VISIBLE);
            parent.activity.maskView.setVisibility(View.GONE);
            // The record container is hidden and the rerecord container shown, so the next action
            // on this question is a rerecord.
            parent.activity.clickReadRecordContainer.setVisibility(View.GONE);
            parent.activity.rerecordContainer.setVisibility(View.VISIBLE);
            parent.activity.recordImage.setImageResource(R.drawable.ic_micro);
            parent.activity.animationHelper.stopAllAnimations();

            // Evaluation comes after the UI reset, so RecordStopCallback's refreshUi applies on
            // top of the idle layout.
            parent.activity.evaluateRecording(parent.activity.homeworkManager.getCurrentQuestion(), new RecordStopCallback(this));

    }
}// end of class
