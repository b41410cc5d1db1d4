/*
 * Download button of the update dialog. It sets the activity's isPaused, shows a downloading toast
 * and asks the API to download the response's update; any Throwable from that call becomes a
 * download-error toast. While isPaused stays true, UpdateCheckCallback shows no update dialog on
 * this activity.
 */
package com.zalbevia.student.activity;

import android.view.View;

import com.zalbevia.student.response.UpdateCheckResponse;

class UpdateDownloadClickListener implements View.OnClickListener{
     final UpdateCheckCallback callback;
    final UpdateCheckResponse response;

     UpdateDownloadClickListener(UpdateCheckCallback callback, UpdateCheckResponse response){
        this.callback=callback;
        this.response=response;
    }

    @Override
    public void onClick(View v) {
        ((BaseActivity) callback.activity).isPaused = true;
        callback.activity.showToast("正在为您下载新的版本");
        try {
            callback.activity.api.downloadUpdate(this.response);
        }catch (Throwable throwable){
            callback.activity.showToast("下载出错");
        }
    }
}
