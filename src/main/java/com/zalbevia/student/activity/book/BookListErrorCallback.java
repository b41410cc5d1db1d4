/*
 * Book list callback for BookListActivity that handles success like BookListCallback but leaves
 * the tag text untouched. On failure it can offer a retry hint.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.R;
import com.zalbevia.student.response.BookListResponse;

class BookListErrorCallback implements ResponseCallback<BookListResponse> {

    final BookListActivity activity;

    BookListErrorCallback(BookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BookListResponse response) {
        activity.hideHintView();
        activity.hideLoadingView(activity.loadingView);
        activity.bookAdapter.clear();
        activity.showBooks(response);
        activity.pullListView.onRefreshComplete();
        // The adapter was cleared above, so a count of 0 means the reply held no books.
        if( activity.bookAdapter.getCount() <= 0 ) {
            activity.showHintView(R.drawable.bg_nonebook, (View.OnClickListener) null);
        }
    }

    @Override
    public void onFailure(BaseException e, Throwable t) {
        activity.hideHintView();
        activity.hideLoadingView(activity.loadingView);
        activity.api.handleError(e, t);
        activity.pullListView.onRefreshFailed();
        // The retry hint appears only while activity.response is null. Tapping it runs
        // RetryClickListener, which shows the loading view and calls refreshList.
        if( activity.response == null ) {
            activity.showHintView(R.drawable.bg_nonenet, new RetryClickListener(this));
        }

    }
}
