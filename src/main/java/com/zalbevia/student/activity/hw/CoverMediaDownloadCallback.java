/*
 * Follows the cover screen's media prefetch. Progress goes to the download dialog. Success
 * refreshes the view and sets needRefresh. Failure reports the first exception and shows the
 * no-network view with a toast.
 */
package com.zalbevia.student.activity.hw;

import com.zalbevia.network.BaseException;
import com.zalbevia.student.manager.HomeworkManager;

import java.util.List;

class CoverMediaDownloadCallback implements HomeworkManager.LoadCallback
{
    final CoverInfoCallback parent;

    CoverMediaDownloadCallback(CoverInfoCallback parent) {

        this.parent = parent;

    }

    @Override
    public void onComplete(boolean success, List<BaseException> exceptionList) {

        if (success) {
            parent.activity.refreshView();
            parent.activity.needRefresh = true;
        }
        else
        {

            // Only the first exception is handled; a null or empty list skips that step but still
            // shows the no-network view.
            if (exceptionList != null && exceptionList.size() > 0) {
                parent.activity.api.handleError(exceptionList.get(0), null);
            }
            parent.activity.showNoNetwork();
            parent.activity.showToast("下载失败");

        }

        // The dialog is closed on both outcomes.
        parent.activity.dismissDownloadDialog();

    }

    @Override
    public void onProgress(float percent) {

        parent.activity.setProgress(percent);

    }
}
