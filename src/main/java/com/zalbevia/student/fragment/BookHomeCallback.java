/*
 * Fills the book home screen when the home request succeeds and sets its error state when it
 * fails. On success the same tag list is loaded into both the book list adapter and the tag grid
 * adapter. A new banner adapter is built from the focus pictures each time. Both paths end the
 * list's pull-to-refresh state.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.BookHomeResponse;

class BookHomeCallback implements ResponseCallback<BookHomeResponse> {
    @Override
    public void onSuccess(BookHomeResponse response) {
        // A detached fragment has no activity, so success returns before touching any view; the
        // refresh indicator is not completed in that case.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.hideLoading(fragment.loadingView);
        fragment.bookList.setVisibility(View.VISIBLE);
        fragment.bookListAdapter.clear();
        fragment.bookListAdapter.addAll(response.bookTags);
        fragment.bookListAdapter.notifyDataSetChanged();
        fragment.tagGridView.setVisibility(View.VISIBLE);
        fragment.tagAdapter.clear();
        fragment.tagAdapter.addAll(response.bookTags);
        fragment.tagAdapter.notifyDataSetChanged();
        // The banner adapter is rebuilt on each success rather than refilled, so the pager always
        // shows the latest focus picture list.
        fragment.bannerAdapter = fragment.new BannerAdapter(fragment.getActivity(), response.focusPictureList);
        fragment.bannerPager.setAdapter(fragment.bannerAdapter);
        // Auto play starts only while the fragment is resumed, so a response that arrives in the
        // background does not start the banner.
        if (fragment.isResumed()) {
            fragment.startAutoPlay();
        }
        fragment.bookList.onRefreshComplete();
    }

    @Override
    public void onFailure(BaseException exception, Throwable throwable) {
        // Only the loading view depends on the activity; error handling, the refresh-failed state
        // and the no-network view run whether or not it is attached.
        if (fragment.getActivity() != null) {
            fragment.hideLoading(fragment.loadingView);
        }
        fragment.apiManager.handleError(exception, throwable);
        fragment.bookList.onRefreshFailed();
        fragment.showNoNetwork();
    }

    final BookHomeFragment fragment;

    BookHomeCallback(BookHomeFragment fragment) {
        this.fragment = fragment;
    }
}
