/*
 * Fills BookListActivity's book list from a list reply. It replaces the old rows, ends the
 * pull-to-refresh and shows the chosen tag names joined by "·". An empty result shows the no-book
 * hint.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.R;
import com.zalbevia.student.response.BookListResponse;

import java.util.List;

import org.apache.commons.lang.StringUtils;

class BookListCallback implements ResponseCallback<BookListResponse> {

    final BookListActivity activity;
    final List tagNames;

    BookListCallback(BookListActivity activity, List tagNames) {
        this.activity = activity;
        this.tagNames = tagNames;
    }

    @Override
    public void onSuccess(BookListResponse response) {
        activity.hideHintView();
        activity.hideLoadingView(activity.loadingView);
        // The adapter is cleared before showBooks, so the new books replace the old rows instead
        // of being appended after them.
        activity.bookAdapter.clear();
        activity.pullListView.onRefreshComplete();
        activity.showBooks(response);
        // For example, tagNames ["A", "B"] gives "A·B", and an empty list gives an empty string.
        activity.tagsText.setText(StringUtils.join(tagNames, "·"));
        if( activity.bookAdapter.getCount() <= 0 ) {
            // The hint is given a null listener, so tapping it does nothing.
            activity.showHintView(R.drawable.bg_nonebook, (View.OnClickListener) null);
        }
    }

    @Override
    public void onFailure(BaseException e, Throwable t) {
        activity.hideLoadingView(activity.loadingView);
        activity.hideHintView();
        activity.api.handleError(e, t);
        // Unlike BookListErrorCallback, a failure here shows no retry hint.
        activity.pullListView.onRefreshFailed();
    }
}
