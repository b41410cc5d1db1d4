package com.zalbevia.student.manager;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.FailureCallback;
import com.zalbevia.student.response.EntityCreateResponse;

import java.util.concurrent.Semaphore;

/**
 * Callback of one answer uploaded with its recording (or its stored video's name); every outcome
 * releases exactly one permit so the upload waiter can finish.
 */
class UploadAnswerCallback implements FailureCallback<EntityCreateResponse> {
    final HomeworkManager owner;
    final int index;
    final HomeworkManager.LoadCallback callback;
    final Semaphore semaphore;

    UploadAnswerCallback(HomeworkManager owner, int index, HomeworkManager.LoadCallback callback, Semaphore semaphore) {
        this.owner = owner;
        this.index = index;
        this.callback = callback;
        this.semaphore = semaphore;
    }

    @Override
    public void onProgress(float p) {
        owner.updateProgress(index, p, callback);
    }

    @Override
    public void onSuccess(EntityCreateResponse data) {
        semaphore.release();
    }

    @Override
    public void onFailure(BaseException error, Throwable throwable) {
        // The failure is marked before the release, so the waiter sees it when it finishes.
        owner.completed = true;
        if (error != null) {
            owner.errors.add(error);
        }
        semaphore.release();
    }
}
