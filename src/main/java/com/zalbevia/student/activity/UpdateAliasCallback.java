/*
 * Handles the server reply to an alias change: success stores the new alias in the cached student
 * info and closes the screen; failure reports the error and keeps the screen open.
 */
package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.BaseResponse;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.StudentInfoResponse;

class UpdateAliasCallback implements ResponseCallback<BaseResponse> {

    final UpdateAliasClickListener parent;
    final String alias;

    UpdateAliasCallback(UpdateAliasClickListener parentIn, String aliasIn) {
        parent = parentIn;
        alias = aliasIn;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        // The cached info is read, changed and written back, so it carries the accepted alias.
        StudentInfoResponse studentInfoResponse = parent.activity.preferences.getStudentInfo();
        studentInfoResponse.student.alias = alias;
        parent.activity.preferences.setStudentInfo(studentInfoResponse);

        // Loading is dismissed only after the cache is updated.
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
