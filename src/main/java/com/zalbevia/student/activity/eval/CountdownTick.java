/*
 * Lowers the time left by 100 ms per tick, so it expects to run every 100 ms. While time remains,
 * it redraws the progress bar in blue above 5000 ms and in red at or below. The bar shows the
 * percentage of period left and the whole seconds rounded up. At zero it shows 0 and then ends the
 * recording or submits the answer.
 */
package com.zalbevia.student.activity.eval;

import com.zalbevia.student.R;

class CountdownTick implements Runnable {

    final CountdownTask task;

    CountdownTick(CountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.timeLimitMs -= 100;
        if(task.activity.timeLimitMs > 0) {
            if(task.activity.timeLimitMs > 5000) {
                task.activity.timeProgress.setProgressStartColor(task.activity.getResources().getColor(R.color.blue_g));
                task.activity.timeProgress.setProgressEndColor(task.activity.getResources().getColor(R.color.blue_g));
                task.activity.timeProgress.setProgressTextColor(task.activity.getResources().getColor(R.color.blue_g));
            }else {
                task.activity.timeProgress.setProgressTextColor(task.activity.getResources().getColor(R.color.red_a));

                task.activity.timeProgress.setProgressStartColor(task.activity.getResources().getColor(R.color.red_a));
                task.activity.timeProgress.setProgressEndColor(task.activity.getResources().getColor(R.color.red_a));
            }

            // Example: 4500 ms left of a 10000 ms period gives 45, drawn in red.
            task.activity.timeProgress.setProgress((int)(task.activity.timeLimitMs * 1.0 / task.period * 100));
            // 4500 ms gives ceil(4.5) = 5, so the label reads 5 until the time left reaches 4000.
            task.activity.timeProgress.setProgressTextFormatPattern(((int)Math.ceil(task.activity.timeLimitMs * 1.0 / 1000)) + "");
        }else {
            task.activity.timeProgress.setProgress(0);
            task.activity.timeProgress.setProgressTextFormatPattern("0");
            if(task.activity.recording) {

                // The timer is cancelled before the recording is finished.
                task.activity.cancelTimer();
                task.activity.finishRecording();
            }else {
                task.activity.submitAnswer();
            }
        }
    }
}
