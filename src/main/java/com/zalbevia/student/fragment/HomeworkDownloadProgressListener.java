package com.zalbevia.student.fragment;

import com.zalbevia.network.BaseException;
import com.zalbevia.student.activity.hw.HwCoverActivity;
import com.zalbevia.student.manager.HomeworkManager;

import java.util.List;

/**
 * Reports media prefetch progress into the exercise list's dialog and acts on the result. Success
 * moves to the first topic and opens the homework cover screen. Failure reports the first error
 * and shows a toast.
 */
class HomeworkDownloadProgressListener implements HomeworkManager.LoadCallback {

    @Override
    public void onComplete(boolean result, List<BaseException> errors) {
        if (result) {
            // Loading success
            parent.fragment.manager.seekToTopicIndex(0, true);
            HwCoverActivity.startHwCoverAlt(parent.fragment.activity, parent.homework);
        } else {
            // Only the first error in the list is passed to handleError; a null or empty list
            // skips it.
            if (null != errors && errors.size() > 0) {
                parent.fragment.homeworkManager.handleError(errors.get(0), null);
            }
            parent.fragment.activity.showToast("下载失败");
        }
        // The dialog closes on both outcomes.
        parent.fragment.dismissLoading();
    }

    @Override
    public void onProgress(float progress) {
        // The value is passed on as a fraction; setProgress scales it to 0 to 100.
        parent.fragment.setProgress(progress);
    }

    final HomeworkDownloadCallback parent;

    HomeworkDownloadProgressListener(HomeworkDownloadCallback parent) {
        this.parent = parent;
    }
}
