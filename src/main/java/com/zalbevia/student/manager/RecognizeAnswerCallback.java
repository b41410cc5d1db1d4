/*
 * Sends a stored video answer on to the server. Progress goes to HomeworkManager.updateProgress
 * under this question's index. On success, uploadHwAnswer records the answer under the stored file
 * name and hands the semaphore permit to UploadAnswerCallback. On failure, this callback marks
 * completed, keeps the error and releases the permit itself.
 */
package com.zalbevia.student.manager;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.FailureCallback;
import com.zalbevia.student.response.AliyunOssResponse;
import com.zalbevia.student.response.vo.Question;

import java.util.concurrent.Semaphore;

/**
 * Once a video answer is in the object storage, records it on the server under the stored name;
 * the permit is released by the answer upload, or here when the storage upload failed.
 */
class RecognizeAnswerCallback implements FailureCallback<AliyunOssResponse> {
    final HomeworkManager owner;
    final int index;
    final HomeworkManager.LoadCallback callback;
    final StudentApi api;
    final Question question;
    final String answerFilePath;
    final Semaphore semaphore;

    RecognizeAnswerCallback(HomeworkManager owner, int index, HomeworkManager.LoadCallback callback, StudentApi api,
                            Question question, String answerFilePath, Semaphore semaphore) {
        this.owner = owner;
        this.index = index;
        this.callback = callback;
        this.api = api;
        this.question = question;
        this.answerFilePath = answerFilePath;
        this.semaphore = semaphore;
    }

    @Override
    public void onProgress(float p) {
        owner.updateProgress(index, p, callback);
    }

    @Override
    public void onSuccess(AliyunOssResponse response) {
        // No permit is released here. The UploadAnswerCallback made here releases it when the
        // answer upload ends.
        api.uploadHwAnswer(owner.studentHomework.id, null, question.topicId, question.id, MediaManager.getDuration(answerFilePath),
                null, response.fileName, question, new UploadAnswerCallback(owner, index, callback, semaphore));
    }

    @Override
    public void onFailure(BaseException error, Throwable throwable) {
        // This is set before the release, so the waiter woken by the permit already sees the
        // failure.
        owner.completed = true;
        if (error != null) {
            owner.errors.add(error);
        }
        semaphore.release();
    }
}
