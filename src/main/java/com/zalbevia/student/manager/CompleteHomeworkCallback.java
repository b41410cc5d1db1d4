package com.zalbevia.student.manager;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.CreditResponse;

/**
 * Last step of uploadAnswers: the student homework is marked finished with the credit it earned,
 * the loading flag is cleared and the result reported.
 */
class CompleteHomeworkCallback implements ResponseCallback<CreditResponse> {
    final CompleteHomeworkRunnable parent;

    CompleteHomeworkCallback(CompleteHomeworkRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(CreditResponse response) {
        HomeworkManager owner = parent.parent.owner;
        owner.loading = false;
        owner.studentHomework.status = 2;
        owner.studentHomework.credit = response.credit;
        if (parent.parent.callback != null) {
            parent.parent.callback.onComplete(true, null);
        }
    }

    @Override
    public void onFailure(BaseException error, Throwable throwable) {
        HomeworkManager owner = parent.parent.owner;
        owner.loading = false;
        if (error != null) {
            owner.errors.add(error);
        }
        if (parent.parent.callback != null) {
            parent.parent.callback.onComplete(false, owner.errors);
        }
    }
}
