/*
 * Download callback for the reject audio. On success it plays the file and starts the blue play
 * frame animation. On failure it reports the first error, if there is one, and shows a
 * download-failed toast.
 */
package com.zalbevia.student.activity.hw;

import com.zalbevia.network.BaseException;
import com.zalbevia.student.R;
import com.zalbevia.student.manager.HomeworkManager;

import java.util.List;

class CoverAudioDownloadCallback implements HomeworkManager.LoadCallback {

    final HwCoverActivity activity;

    CoverAudioDownloadCallback(final HwCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(boolean success, List<BaseException> errors) {
        if (success) {
            // The audio is played from the manager's local reject-audio path, which is only used
            // after the download has succeeded.
            activity.audioPlayer.play(activity.homeworkManager.getRejectAudioPath());
            activity.animationHelper.startFrameAnimation(activity.audioImage, R.drawable.ic_audio_bluebtn, R.drawable.btn_blue_play_anim);
        } else {
            // A null or empty error list skips the error handler, but the toast still shows.
            if (errors != null && errors.size() > 0) {
                activity.api.handleError(errors.get(0), null);
            }

            activity.showToast("下载失败请重试");
        }
        // Loading is dismissed on both outcomes.
        activity.dismissLoading();
    }

    @Override
    public void onProgress(float v) {

    }
}// end of class
