/*
 * Handles the reply to a portrait upload. On success it stores the returned portraitUrl in the
 * cached student info, saves it, closes the loading indicator and shows a toast. On failure it
 * reports the error, closes loading and leaves the cache unchanged.
 */
package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.PortraitUploadResponse;
import com.zalbevia.student.response.StudentInfoResponse;

class PortraitSaveCallback implements ResponseCallback<PortraitUploadResponse> {


    final MyProfileActivity activity;


    PortraitSaveCallback(MyProfileActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSuccess(PortraitUploadResponse response) {
        StudentInfoResponse studentInfo = activity.preferences.getStudentInfo();
        studentInfo.student.portraitUrl = response.portraitUrl;
        activity.preferences.setStudentInfo(studentInfo);
        activity.dismissLoading();
        activity.showToast("上传成功");
    }

    @Override
    public void onFailure(BaseException exception, Throwable thrown) {
        activity.api.handleError(exception, thrown);
        activity.dismissLoading();
        activity.showToast("上传头像失败");
    }


}
