/*
 * Handles the server reply to a sex change: success stores the new value in the cached student
 * info and finishes the activity; failure hands the error to the api and keeps the activity open.
 */
package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.BaseResponse;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.StudentInfoResponse;

class UpdateSexCallback implements ResponseCallback<BaseResponse> {

    final UpdateSexClickListener parent;
    final byte sex;

    UpdateSexCallback(UpdateSexClickListener parentIn, byte sexIn) {
        parent = parentIn;
        sex = sexIn;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        // The cached object is changed and saved back, so later reads see the new value.
        StudentInfoResponse studentInfoResponse = parent.activity.preferences.getStudentInfo();
        studentInfoResponse.student.sex = sex;
        parent.activity.preferences.setStudentInfo(studentInfoResponse);

        parent.activity.dismissLoading();
        parent.activity.showToast("修改成功");
        parent.activity.finish();
    }

    @Override
    public void onFailure(BaseException error, Throwable e) {
        parent.activity.api.handleError(error, e);

        parent.activity.dismissLoading();
        parent.activity.showToast("修改失败");
    }

}
