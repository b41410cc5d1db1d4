package com.zalbevia.student.activity.hw;

import android.util.Log;

import com.zalbevia.student.SessionHolder;

/**
 * Handles the evaluation result; on success the take is played back.
 */
class RecordStopCallback implements SessionHolder.EvaluateListener {

    final RecordStopRunnable task;

    RecordStopCallback(final RecordStopRunnable task) {
        this.task = task;
    }

    @Override
    public void onEvaluateSuccess() {
            task.parent.activity.playRecordedAudio();
            task.parent.activity.refreshUi();
    }

    @Override
    public void onEvaluateError() {
        // undo the count taken when recording started, only once
        if (!task.parent.activity.countRolledBack) {
            // Pairs with the increment made when recording started.
            task.parent.activity.finishedCount--;

            task.parent.activity.countRolledBack = true;
        }
        Log.d("ClickReadActivity", "stop record:" + task.parent.activity.finishedCount);
        // The UI is refreshed on both paths so the count shown matches finishedCount.
        task.parent.activity.refreshUi();
    }
}// end of class
