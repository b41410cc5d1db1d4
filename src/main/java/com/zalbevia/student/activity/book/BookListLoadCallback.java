/*
 * Handles the result of a full list load. On success the adapter is emptied and refilled from the
 * response; on failure the error is reported. Both paths first remove the hint and loading views
 * and end the pull-to-refresh state.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.R;
import com.zalbevia.student.response.BookListResponse;

class BookListLoadCallback implements ResponseCallback<BookListResponse> {
    final BookListActivity activity;

    BookListLoadCallback(BookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BookListResponse response) {
        this.activity.hideHintView();
        this.activity.hideLoadingView(this.activity.loadingView);
        this.activity.bookAdapter.clear();
        this.activity.showBooks(response);
        this.activity.pullListView.onRefreshComplete();
        // An empty result shows the no-books hint with no click action.
        if (this.activity.bookAdapter.getCount() <= 0) {
            this.activity.showHintView(R.drawable.bg_nonebook, (View.OnClickListener) null);
        }
    }

    @Override
    public void onFailure(BaseException exception, Throwable throwable) {
        this.activity.hideHintView();
        this.activity.hideLoadingView(this.activity.loadingView);
        this.activity.api.handleError(exception, throwable);
        this.activity.pullListView.onRefreshFailed();
        // The no-network hint with a retry action appears only when the activity holds no earlier
        // response; otherwise the list already shown stays in place.
        if (this.activity.response == null) {
            this.activity.showHintView(R.drawable.bg_nonenet, new BookListRetryListener(this));
        }
    }
}
