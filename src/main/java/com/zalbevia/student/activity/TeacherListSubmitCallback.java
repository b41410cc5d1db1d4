package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.BaseResponse;
import com.zalbevia.network.ResponseCallback;

/**
 * The homework is with the teacher: says so and goes back.
 */
class TeacherListSubmitCallback implements ResponseCallback<BaseResponse> {

    final TeacherListActivity activity;

    TeacherListSubmitCallback(TeacherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        activity.dismissLoading();
        activity.showToast("提交成功");
        activity.finish();
    }

    @Override
    public void onFailure(BaseException exception, Throwable throwable) {
        activity.dismissLoading();
        activity.api.handleError(exception, throwable);
    }
}
