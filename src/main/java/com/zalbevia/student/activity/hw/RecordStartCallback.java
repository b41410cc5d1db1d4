/*
 * Permission result for starting a recording. When granted and hasLocalRecording is true for the
 * current question, it counts one more finished answer and switches the screen to recording mode.
 * Otherwise it deselects the record container, undoing the toggle's flip.
 */
package com.zalbevia.student.activity.hw;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.util.PermissionUtils;

class RecordStartCallback implements PermissionUtils.PermissionCallback {

    final RecordStartRunnable task;

    RecordStartCallback(final RecordStartRunnable task) {
        this.task = task;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
            if (task.parent.activity.hasLocalRecording(task.parent.activity.homeworkManager.getCurrentQuestion())) {
                // hasCountedAnswer goes false together with the increment;
                // RecordStopCallback.onFailure and RerecordClickListener decrement only while it
                // is false, then set it true, so each increment is taken back at most once.
                task.parent.activity.hasCountedAnswer = false;
                task.parent.activity.finishedCount++;
                Log.d("ClickReadActivity", "start record:" + task.parent.activity.finishedCount);
                task.parent.activity.recordText.setText("结束录音");
                // The recording UI clears the score, raises a clickable mask, greys the bottom
                // bar, hides prev and next, and animates the microphone.
                task.parent.activity.showScore((TextView) null);
                task.parent.activity.maskView.setVisibility(View.VISIBLE);
                task.parent.activity.maskView.setClickable(true);
                task.parent.activity.maskView.bringToFront();
                task.parent.activity.bottomLayout.setBackgroundColor(task.parent.activity.getApplication().getResources().getColor(R.color.black_e));
                task.parent.activity.prevButton.setVisibility(View.GONE);
                task.parent.activity.nextButton.setVisibility(View.GONE);
                task.parent.activity.animationHelper.startFrameAnimation(task.parent.activity.recordImage, R.drawable.ic_micro, R.drawable.rec_mic);

            } else {
                // Granted, but hasLocalRecording returned false: the container is deselected.
                task.parent.activity.clickReadRecordContainer.setSelected(false);
            }
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        // Denial also deselects the container, since the click listener had already selected it.
        task.parent.activity.clickReadRecordContainer.setSelected(false);
    }
}// end of class
