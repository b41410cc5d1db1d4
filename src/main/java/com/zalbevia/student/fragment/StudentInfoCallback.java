package com.zalbevia.student.fragment;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.EventBus;
import com.zalbevia.student.response.StudentInfoResponse;

/**
 * Loads the student's info and saves it, hiding the progress view on both outcomes.
 */
class StudentInfoCallback implements ResponseCallback<StudentInfoResponse> {
    final MyInfoFragment myInfoFragment;

    StudentInfoCallback(MyInfoFragment myInfoFragment) {
        this.myInfoFragment = myInfoFragment;
    }

    @Override
    public void onSuccess(StudentInfoResponse response) {
        myInfoFragment.hideProgress();
        myInfoFragment.userManager.setStudentInfo(response);
    }

    @Override
    public void onFailure(BaseException exception, Throwable cause) {
        myInfoFragment.hideProgress();
        myInfoFragment.apiManager.handleError(exception, cause);
        // An empty holder tells the tab the reload failed (it shows the network hint) without
        // wiping the student info the session keeps.
        EventBus.getInstance().post(new ResponseHolders.StudentInfoResponseHolder());
    }
}
