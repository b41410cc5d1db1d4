/*
 * Handles an update-check result for BaseActivity. isManual marks a check that the user started,
 * and only such a check shows the "already the latest version" toast.
 */
package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.UpdateCheckResponse;

import org.apache.commons.lang.StringUtils;

class UpdateCheckCallback implements ResponseCallback<UpdateCheckResponse>{
    final BaseActivity activity;
     final boolean isManual;

     UpdateCheckCallback(BaseActivity activity, boolean isManual){
        this.activity=activity;
        this.isManual=isManual;
    }

    @Override
    public void onSuccess(UpdateCheckResponse response) {
        activity.dismissLoading();
        // An update counts only when hasUpdate is set and downloadAddress is not empty;
        // StringUtils.isEmpty treats null and "" alike. While the activity is paused, the dialog
        // is skipped and no toast is shown either.
        if(response.hasUpdate&&!StringUtils.isEmpty(response.downloadAddress)) {
            if(!activity.isPaused) {
                activity.showUpdateDialog("检测到新的版本", null, response.updateDetail, new UpdateDownloadClickListener(this, response), null);
            }
        }else if(this.isManual) {
            activity.showToast("当前已经是最新版本");
        }
    }

    @Override
    public void onFailure(BaseException errorMessage, Throwable exception) {
        activity.dismissLoading();
        activity.api.handleError(errorMessage, exception);
    }
}
