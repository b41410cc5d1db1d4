/*
 * Checks a finished recording on the handler's thread and reports the outcome once through the
 * optional EvaluateListener. It reports failure with a toast when the file is missing, too short
 * or unreadable, and success otherwise.
 */
package com.zalbevia.student.manager;

import java.io.FileInputStream;

class RecordFileCheckTask implements Runnable {
    final RecordFileChecker task;

    RecordFileCheckTask(RecordFileChecker task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!task.audioFile.exists()) {
            task.owner.showToast("文件不存在");
            if (task.callback != null) {
                task.callback.onFailure();
            }
            return;
        } else {
            try (FileInputStream stream = new FileInputStream(task.audioFile)) {
                // available() is read from a stream that is closed when this block ends.
                if (stream.available() < 1024 || MediaManager.getDuration(task.path) == 0) {
                    // A file under 1024 bytes or with zero duration is deleted before failure is
                    // reported; a missing or unreadable file is not deleted.
                    task.audioFile.delete();
                    task.owner.showToast("录音时间太短了");
                    if (task.callback != null) {
                        task.callback.onFailure();
                    }
                    return;
                }
            } catch (Exception e) {
                task.owner.showToast("获取文件失败");
                if (task.callback != null) {
                    task.callback.onFailure();
                }
                return;
            }
        }
        if (task.callback != null) {
            task.callback.onSuccess();
        }
    }
}
