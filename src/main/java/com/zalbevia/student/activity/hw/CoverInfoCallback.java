/*
 * Loads the homework info for the cover screen. On success it stores the response on the activity
 * and in its homework manager, then does one of two things: it shows an unsupported hint, or it
 * starts a media prefetch whose progress and result go to CoverMediaDownloadCallback. On failure
 * it reports the error and shows the no-network view.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.R;
import com.zalbevia.student.response.HwInfoResponse;

class CoverInfoCallback implements ResponseCallback<HwInfoResponse>
{
    final HwCoverActivity activity;

    CoverInfoCallback(HwCoverActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onSuccess(HwInfoResponse response) {

        activity.hwInfo = response;
        activity.homework = activity.hwInfo.homework;
        activity.studentHomework = activity.hwInfo.studentHomework;
        activity.homeworkManager.setResponse(activity.hwInfo);

        // The backups come from the fields just stored, so they start out equal to the response's
        // homework and student homework.
        activity.homeworkManager.setBackupHomework(activity.hwInfo.homework);
        activity.homeworkManager.setBackupStudentHomework(activity.studentHomework);

        activity.dismissLoading();

        if (!activity.homeworkManager.isSupportedHomework()) {
            activity.showHintView(R.drawable.img_unsupported_questions, (View.OnClickListener) null);
        }
        else {

            activity.showDownloadDialog();
            // Progress is reset to 0 before the prefetch starts reporting its own values.
            activity.setProgress(0.0F);

            activity.homeworkManager.prefetchMedia(activity.api, false, new CoverMediaDownloadCallback(this));

        }

    }

    @Override
    public void onFailure(BaseException e, Throwable throwable) {

        activity.api.handleError(e, throwable);

        activity.dismissLoading();
        // Loading is dismissed before the no-network view is shown, the same order as on success.
        activity.showNoNetwork();

    }
}
