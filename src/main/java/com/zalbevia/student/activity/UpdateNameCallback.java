/*
 * Handles the server reply to a name change: success writes the new name into the cached student
 * info and closes the screen; failure passes the error to the api handler and keeps the screen
 * open.
 */
package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.BaseResponse;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.StudentInfoResponse;

class UpdateNameCallback implements ResponseCallback<BaseResponse> {

    final UpdateNameClickListener parent;
    final String name;

    UpdateNameCallback(UpdateNameClickListener parentIn, String nameIn) {
        parent = parentIn;
        name = nameIn;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        // Read, changed and written back, so the stored copy carries the name the server accepted.
        StudentInfoResponse studentInfoResponse = parent.activity.preferences.getStudentInfo();
        studentInfoResponse.student.name = name;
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
