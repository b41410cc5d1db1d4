/*
 * Result of evaluating a finished recording: success plays the recording back; failure takes back
 * the finished-count increment. Both refresh the UI.
 */
package com.zalbevia.student.activity.hw;

import android.util.Log;

import com.zalbevia.student.callback.EvaluateListener;

class RecordStopCallback implements EvaluateListener {

    final RecordStopRunnable task;

    RecordStopCallback(final RecordStopRunnable task) {
        this.task = task;
    }

    @Override
    public void onSuccess() {
            // Playback is started before refreshUi.
            task.parent.activity.playRecordedAudio();
            task.parent.activity.refreshUi();
    }

    @Override
    public void onFailure() {
        // undo the count taken when recording started, only once
        if (!task.parent.activity.hasCountedAnswer) {
            task.parent.activity.finishedCount--;

            task.parent.activity.hasCountedAnswer = true;
        }
        Log.d("ClickReadActivity", "stop record:" + task.parent.activity.finishedCount);
        task.parent.activity.refreshUi();
    }
}// end of class
