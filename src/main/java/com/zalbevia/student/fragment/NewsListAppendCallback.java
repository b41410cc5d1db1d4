/*
 * Appends the next page of news from a reply to the adapter and ends the list's load-more state.
 * On failure it hands the error on and marks that state failed, leaving the existing items in
 * place.
 */
package com.zalbevia.student.fragment;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.NewsListResponse;

class NewsListAppendCallback implements ResponseCallback<NewsListResponse> {
    final NoticeFragment noticeFragment;

    NewsListAppendCallback(NoticeFragment noticeFragment) {
        this.noticeFragment = noticeFragment;
    }

    @Override
    public void onSuccess(NewsListResponse response) {
        // Unlike NewsListCallback, this does not replace the stored newsList, so its totalCount
        // stays from the first page.
        noticeFragment.adapter.addAll(response.newsList);
        noticeFragment.adapter.notifyDataSetChanged();
        noticeFragment.listView.onMoreComplete();
    }

    @Override
    public void onFailure(BaseException exception, Throwable cause) {
        noticeFragment.apiManager.handleError(exception, cause);
        noticeFragment.listView.onMoreFailed();
    }
}
