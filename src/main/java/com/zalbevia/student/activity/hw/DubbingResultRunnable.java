/*
 * Posted to the handler when dubbing composition ends without ContentException.
 */
package com.zalbevia.student.activity.hw;

import com.zalbevia.student.activity.VideoActivity;

class DubbingResultRunnable implements Runnable {

    final DubbingTask task;
    final String result;

    DubbingResultRunnable(final DubbingTask task, final String result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        // The committing flag and loading are cleared before the outcome is checked, so both
        // branches leave the activity idle.
        task.activity.isCommitting = false;
        task.activity.dismissLoading();

        // Type 1 when the student homework id is 0, otherwise 2; it is passed to
        // VideoActivity.start.
        Integer type = (task.activity.studentHomework.id == 0 ? 1 : 2);
        // A null result shows a composition-failed toast instead of opening the video.
        if (result != null) {
            task.activity.showToast("配音视频合成完毕");
            VideoActivity.start(task.activity, result, null, true, type, task.activity.studentHomework);
        } else {
            task.activity.showToast("配音视频合成失败");
        }
    }
}// end of class
