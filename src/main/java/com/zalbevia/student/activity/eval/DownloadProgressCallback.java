/*
 * Receives the media prefetch result for the evaluation topics. It forwards each progress value to
 * the activity's progress dialog. When done, it either shows the evaluation or reports the first
 * error and shows the load-failed state and a toast.
 */
package com.zalbevia.student.activity.eval;

import com.zalbevia.network.BaseException;
import com.zalbevia.student.manager.HomeworkManager;

import java.util.List;

class DownloadProgressCallback implements HomeworkManager.LoadCallback {
    final TopicsLoadCallback parent;

    DownloadProgressCallback(TopicsLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete(boolean success, List<BaseException> errorList) {
        if (success) {
            parent.activity.showEvaluation();
        } else {
            // Only the first error is passed to handleError; a null or empty list skips reporting
            // but still shows the failure state.
            if (errorList != null && errorList.size() > 0) {
                parent.activity.api.handleError(errorList.get(0), null);
            }

            parent.activity.showLoadFailed();
            parent.activity.showToast("下载失败");
        }

        // Runs on both outcomes, so the progress dialog closes whether the download worked or not.
        parent.activity.hideProgress();
    }

    @Override
    public void onProgress(float progress) {
        parent.activity.updateProgress(progress);
    }
}
