/*
 * Runs on the handler's thread for each tick, adding 100 ms to the shared elapsedMillis and
 * showing whole seconds; e.g. 1500 ms shows 1s.
 */
package com.zalbevia.student.manager;

class RecordTimeUpdater implements Runnable {
    final RecordTimerTask task;

    RecordTimeUpdater(RecordTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.elapsedMillis += 100;
        if (task.textView != null) {
            task.textView.setText("正在录音:" + task.owner.elapsedMillis / 1000 + "s");
        }
    }
}
