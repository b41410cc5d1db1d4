/*
 * Download callback for the teacher's comment audio. On success it plays getCommentAudioPath. On
 * failure it reports the first error, if any, to the API handler and shows a download-failed
 * toast. Loading is dismissed either way, and progress updates are ignored.
 */
package com.zalbevia.student.activity.hw;

import com.zalbevia.network.BaseException;
import com.zalbevia.student.manager.HomeworkManager;

import java.util.List;

class CoverDownloadCallback implements HomeworkManager.LoadCallback {

    final HwCoverActivity activity;

    CoverDownloadCallback(final HwCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(boolean success, List<BaseException> errors) {
        if (success) {
            activity.audioPlayer.play(activity.homeworkManager.getCommentAudioPath());
        } else {
            if (errors != null && errors.size() > 0) {
                activity.api.handleError(errors.get(0), null);
            }

            activity.showToast("下载失败请重试");
        }
        activity.dismissLoading();
    }

    @Override
    public void onProgress(float v) {}
}// end of class
