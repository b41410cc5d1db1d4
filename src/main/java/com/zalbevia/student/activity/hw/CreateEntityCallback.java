package com.zalbevia.student.activity.hw;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.EntityCreateResponse;

/**
 * The server made the practice run an exercise of its own: its answers are uploaded to it.
 */
class CreateEntityCallback implements ResponseCallback<EntityCreateResponse> {

    final HwBaseActivity activity;

    CreateEntityCallback(final HwBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EntityCreateResponse response) {
        // Only the id changes: the recordings stay named after the placeholder the manager was
        // given, so they are still found.
        activity.homeworkManager.getStudentHomework().id = response.id;
        activity.submitHomework();
    }

    @Override
    public void onFailure(BaseException exception, Throwable throwable) {
        activity.showToast("创建练习失败");
        activity.api.handleError(exception, throwable);
    }
}
