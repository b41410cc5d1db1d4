/*
 * Handles the student info load for HwInfoFragment. Success stores the info on the fragment and in
 * the session, sets the push alias to the student id and ends the pull refresh. Failure reports
 * the error and fails the refresh.
 */
package com.zalbevia.student.fragment;

import cn.jpush.android.api.JPushInterface;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.StudentInfoResponse;

class HwInfoLoadCallback implements ResponseCallback<StudentInfoResponse> {

    private HwInfoFragment fragment;

    HwInfoLoadCallback(HwInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(StudentInfoResponse response) {

        fragment.hideLoading(fragment.loadingView);
        this.fragment.studentInfo = response;
        fragment.userManager.setStudentInfo(response);
        // String concatenation turns the numeric id into the alias; for example, id 42 gives "42".
        JPushInterface.setAlias(fragment.activity, response.student.id + "", new JPushAliasCallback(this));

        fragment.listView.onRefreshComplete();
    }

    @Override
    public void onFailure(BaseException e, Throwable throwable) {
        fragment.hideLoading(fragment.loadingView);
        fragment.apiManager.handleError(e, throwable);
        fragment.listView.onRefreshFailed();
        // Earlier data stays on screen after a failed pull refresh; the no-network hint appears
        // only when nothing has loaded yet.
        if (fragment.studentInfo == null) {
            fragment.showNoNetwork();
        }
    }
}
