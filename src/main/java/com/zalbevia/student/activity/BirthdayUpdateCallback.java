/*
 * Handles the server reply to a birthday change. On success it writes the submitted birthday into
 * the cached student info and saves it back; on failure it reports the error and leaves the cache
 * untouched. Both paths close the loading indicator and show a toast.
 */
package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.BaseResponse;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.StudentInfoResponse;

class BirthdayUpdateCallback implements ResponseCallback<BaseResponse> {


    final MyProfileActivity activity;

    /**
     * Value sent to the server, held here so the cache takes it only once the request succeeds.
     */
    final long birthday;


    BirthdayUpdateCallback(MyProfileActivity activity, long birthday) {
        this.activity = activity;
        this.birthday = birthday;
    }


    @Override
    public void onSuccess(BaseResponse response) {
        StudentInfoResponse studentInfo = activity.preferences.getStudentInfo();
        studentInfo.student.birthday = birthday;
        activity.preferences.setStudentInfo(studentInfo);
        activity.dismissLoading();
        activity.showToast("修改成功");
    }

    @Override
    public void onFailure(BaseException exception, Throwable thrown) {
        activity.api.handleError(exception, thrown);
        activity.dismissLoading();
        activity.showToast("修改失败");
    }


}
