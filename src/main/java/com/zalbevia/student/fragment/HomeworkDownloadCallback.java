package com.zalbevia.student.fragment;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.HwInfoResponse;
import com.zalbevia.student.response.vo.Homework;
import com.zalbevia.student.response.vo.StudentHomework;

/**
 * Handles the homework info response for a tapped exercise. It stores the homework in the manager
 * and then starts prefetching its media. Progress and completion go to
 * HomeworkDownloadProgressListener, which reads this object's fragment and homework.
 */
class HomeworkDownloadCallback implements ResponseCallback<HwInfoResponse> {

    @Override
    public void onSuccess(HwInfoResponse response) {
        Homework hw = response.homework;

        fragment.manager.setHomework(hw);

        // Start downloading the homework's media
        fragment.manager.prefetchMedia(fragment.homeworkManager, false,
                new HomeworkDownloadProgressListener(this));
    }

    @Override
    public void onFailure(BaseException exception, Throwable throwable) {
        fragment.homeworkManager.handleError(exception, throwable);
        // The dialog opened by openHomework is closed here because no prefetch starts.
        fragment.dismissLoading();
    }

    final ExerciseListFragment fragment;

    /**
     * Kept so the progress listener can open the cover screen for it once the media is ready.
     */
    final StudentHomework homework;

    HomeworkDownloadCallback(ExerciseListFragment fragment,
            StudentHomework homework) {
        this.fragment = fragment;
        this.homework = homework;
    }
}
