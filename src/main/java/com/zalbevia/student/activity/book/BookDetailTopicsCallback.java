/*
 * Handles the book detail reply when BookDetailActivity shows topics instead of lessons. The
 * topics of every lesson are flattened into one topic list. A failure is handled the same way as
 * in BookDetailCallback.
 */
package com.zalbevia.student.activity.book;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.R;
import com.zalbevia.student.response.BookDetailResponse;
import com.zalbevia.student.response.vo.Lesson;

class BookDetailTopicsCallback implements ResponseCallback<BookDetailResponse> {

    final BookDetailActivity activity;

    BookDetailTopicsCallback(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BookDetailResponse response) {
        activity.detailResponse = response;
        // Lessons are walked in reply order, and each lesson's topics are appended in turn. For
        // example, lessons holding 2 and 3 topics add 5 rows. An empty lesson list adds nothing.
        for(Lesson lesson: activity.detailResponse.book.lessons) {
            activity.topicAdapter.addTopics(lesson.topics);
        }
        activity.dismissLoading();
    }

    @Override
    public void onFailure(BaseException e, Throwable t) {
        activity.api.handleError(e, t);
        // The hint appears only if no earlier detail exists, so content that was already loaded
        // survives a failed request.
        if(activity.detailResponse == null) {
            activity.showHintView(R.drawable.bg_nonenet, activity.headerClickListener);
        }
        activity.dismissLoading();
    }
}
