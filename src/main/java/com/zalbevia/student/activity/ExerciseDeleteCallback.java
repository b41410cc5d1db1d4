package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.BaseResponse;
import com.zalbevia.network.ResponseCallback;

/**
 * After a delete, leaves edit mode and loads the page's works again; a failure keeps the choices.
 */
class ExerciseDeleteCallback implements ResponseCallback<BaseResponse> {
    final ExerciseListActivity activity;

    ExerciseDeleteCallback(ExerciseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        activity.dismissLoading();
        activity.exitEditMode();
        activity.fragment.reload();
    }

    @Override
    public void onFailure(BaseException exception, Throwable throwable) {
        activity.dismissLoading();
        activity.api.handleError(exception, throwable);
    }
}
