/*
 * Handles the reply to setting the displayed medal. On success it stores the medal as showMedal in
 * the student info held by UserSessionManager, shows a toast, closes the medal popup and posts a
 * StudentInfoResponseHolder so listeners for that event can refresh. On failure it only closes
 * loading and reports the error, so the displayed medal stays as it was.
 */
package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.BaseResponse;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.EventBus;
import com.zalbevia.student.manager.UserSessionManager;
import com.zalbevia.student.response.vo.Medal;

class SetMedalCallback implements ResponseCallback<BaseResponse> {


    final MyMedalActivity activity;

    final Medal medal;


    SetMedalCallback(MyMedalActivity activity, Medal medal) {
        this.activity = activity;
        this.medal = medal;
    }


    @Override
    public void onSuccess(BaseResponse response) {
        activity.dismissLoading();
        UserSessionManager.getInstance(activity).getStudentInfo().student.showMedal = medal;
        activity.showToast("设置成功");

        activity.hideMedalPopup();

        EventBus.getInstance().post(new ResponseHolders.StudentInfoResponseHolder());
    }

    @Override
    public void onFailure(BaseException exception, Throwable thrown) {
        activity.dismissLoading();
        activity.api.handleError(exception, thrown);
    }


}
