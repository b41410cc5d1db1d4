/*
 * Tracks one answer upload sent without an audio file (question types 5 and 7 in
 * ExamSessionManager). Progress updates the session's slot at this index, and either outcome
 * releases a permit so the upload waiter can count it. Failure first sets the session's failed
 * flag and records a non-null error.
 */
package com.zalbevia.student.manager;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.FailureCallback;
import com.zalbevia.student.response.EntityCreateResponse;

import java.util.concurrent.Semaphore;

class EntityUploadCallback implements FailureCallback<EntityCreateResponse> {
    final ExamSessionManager session;
    /**
     * Slot in the session's progress list that is reserved for this upload.
     */
    final int index;
    final HomeworkManager.LoadCallback callback;
    final Semaphore semaphore;

    EntityUploadCallback(ExamSessionManager session, int index, HomeworkManager.LoadCallback callback, Semaphore semaphore) {
        this.session = session;
        this.index = index;
        this.callback = callback;
        this.semaphore = semaphore;
    }

    @Override
    public void onProgress(float p) {
        session.updateProgress(index, p, callback);
    }

    @Override
    public void onSuccess(EntityCreateResponse data) {
        semaphore.release();
    }

    @Override
    public void onFailure(BaseException error, Throwable throwable) {
        session.failed = true;
        if (error != null) {
            session.errors.add(error);
        }
        semaphore.release();
    }
}
