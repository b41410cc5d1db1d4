package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.TeacherListResponse;

/**
 * Fills the list with the teachers of the student's school, then builds the screen around it.
 */
class TeacherListCallback implements ResponseCallback<TeacherListResponse> {

    final TeacherListActivity activity;

    TeacherListCallback(TeacherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TeacherListResponse response) {
        activity.dismissLoading();
        activity.teachers = response.teachers;
        activity.initViews();
    }

    @Override
    public void onFailure(BaseException exception, Throwable throwable) {
        activity.dismissLoading();
        activity.api.handleError(exception, throwable);
    }
}
