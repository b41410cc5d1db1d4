/*
 * Takes the reply to a book detail request for BookDetailActivity. A reply becomes the activity's
 * current detail and fills the lesson list. A failure reports the error.
 */
package com.zalbevia.student.activity.book;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.R;
import com.zalbevia.student.response.BookDetailResponse;

class BookDetailCallback implements ResponseCallback<BookDetailResponse> {

    final BookDetailActivity activity;

    BookDetailCallback(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BookDetailResponse response) {
        // This is stored first because the next line reads the lessons back through
        // activity.detailResponse.
        activity.detailResponse = response;
        activity.lessonAdapter.addLessons(activity.detailResponse.book.lessons);
        activity.dismissLoading();
    }

    @Override
    public void onFailure(BaseException e, Throwable t) {
        activity.api.handleError(e, t);
        // The no-network hint appears only when no detail was ever stored, so a failed reload
        // keeps the content already on screen.
        if(activity.detailResponse == null) {
            activity.showHintView(R.drawable.bg_nonenet, activity.headerClickListener);
        }
        activity.dismissLoading();
    }
}
