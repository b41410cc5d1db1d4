package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.EventBus;
import com.zalbevia.student.response.ClassInfoResponse;

/**
 * The class is joined: tells the "me" tab, which reloads the student info (school, class and
 * teacher), and goes back. A wrong code shows the server's message.
 */
class SetMyClassJoinCallback implements ResponseCallback<ClassInfoResponse> {

    final SetMyClassActivity activity;

    SetMyClassJoinCallback(SetMyClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ClassInfoResponse response) {
        activity.dismissLoading();
        EventBus.getInstance().post(new ResponseHolders.ClassInfoResponseHolder().setValue(response));
        activity.showToast("加入班级成功");
        activity.finish();
    }

    @Override
    public void onFailure(BaseException exception, Throwable throwable) {
        activity.dismissLoading();
        activity.api.handleError(exception, throwable);
    }
}
