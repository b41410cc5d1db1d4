package com.zalbevia.student.fragment;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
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
        myInfoFragment.userManager.saveStudentInfo(response);
    }

    @Override
    public void onFailure(BaseException exception, Throwable cause) {
        myInfoFragment.hideProgress();
        myInfoFragment.apiManager.handleError(exception, cause);
        // On failure null is saved, so what the user manager keeps after a failure is whatever
        // saveStudentInfo does with null.
        myInfoFragment.userManager.saveStudentInfo((StudentInfoResponse) null);
    }
}
