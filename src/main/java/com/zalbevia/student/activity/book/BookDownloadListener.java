/*
 * Reacts to the end of a homework download started from BookDetailActivity. On success it marks
 * the topic as downloaded, refreshes the lists and opens the homework. On failure it queues a
 * retry and shows a toast. Progress is forwarded to the activity's progress display.
 */
package com.zalbevia.student.activity.book;

import com.zalbevia.network.BaseException;
import com.zalbevia.student.manager.HomeworkManager;
import com.zalbevia.student.response.vo.Homework;

import java.util.List;

class BookDownloadListener implements HomeworkManager.LoadCallback {

    final BookDetailActivity activity;
    final int bookId;
    final int topicId;
    final String path;
    final Homework homework;

    BookDownloadListener(BookDetailActivity activity, int bookId, int topicId, String path, Homework homework) {
        this.activity = activity;
        this.bookId = bookId;
        this.topicId = topicId;
        this.path = path;
        this.homework = homework;
    }

    @Override
    public void onComplete(boolean result, List<BaseException> errors) {
        if( result ) {
            activity.hideHintView();
            // Status 2 together with the local path is what HomeworkDetailCallback later reads to
            // skip downloading again.
            activity.saveLessonRecord(bookId, topicId, 2, path);
            activity.saveBookRecord();
            // Either adapter may be null, depending on which list the activity built, so each one
            // is checked before it is refreshed.
            if(activity.lessonAdapter != null ) {
                activity.lessonAdapter.notifyDataSetChanged();
            }
            if (activity.topicAdapter != null) {
                activity.topicAdapter.notifyDataSetChanged();
            }

            activity.openHomework(homework, activity.selectedMode);
        } else {
            activity.retryDownloadHomework(bookId, topicId, path, homework);
            activity.showToast("下载失败");
        }
        // Both branches reach these calls, so the progress dialog and loading view close whether
        // the download succeeded or failed.
        activity.dismissProgressDialog();
        activity.dismissLoading();
    }

    @Override
    public void onProgress(float percent) {
        activity.updateProgress(percent);
    }
}
