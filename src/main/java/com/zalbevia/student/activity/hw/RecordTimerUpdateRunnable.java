package com.zalbevia.student.activity.hw;

/**
 * Updates the elapsed-time display on the handler thread.
 */
class RecordTimerUpdateRunnable implements Runnable
{
    final RecordTimerTask task;

    RecordTimerUpdateRunnable(RecordTimerTask task) {

        this.task = task;

    }

    @Override
    public void run() {

        long currentTime = System.currentTimeMillis();
        // Elapsed time is measured from recordStartTime, for example 65000 ms after the start.
        long period = currentTime - task.activity.recordStartTime;
        task.activity.durationText.setText(task.activity.formatDuration(period));

        // recordings are limited to three minutes
        if (period > 180000L) {

            // Recording is paused before the dialog opens.
            task.activity.endRecording();

            task.activity.showConfirmOnlyDialog("录制短片最长时间为3分钟", new RecordDismissClickListener(this));

        }

    }
}
