package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.response.PortraitUploadResponse;

/**
 * The first login's portrait is uploaded: shows it. The backend keeps it with the account, so the
 * profile saved later needs no portrait field.
 */
class PortraitUploadResponseCallback implements ResponseCallback<PortraitUploadResponse> {

    final FirstLoginActivity activity;

    PortraitUploadResponseCallback(FirstLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PortraitUploadResponse response) {
        activity.dismissLoading();
        ImageLoader.getInstance().displayImage(response.portraitUrl, activity.portraitView);
        activity.showToast("上传成功");
    }

    @Override
    public void onFailure(BaseException exception, Throwable thrown) {
        activity.api.handleError(exception, thrown);
        activity.dismissLoading();
        activity.showToast("上传头像失败");
    }
}
