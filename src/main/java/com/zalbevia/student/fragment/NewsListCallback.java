/*
 * Replaces the shown news with a first-page reply and keeps that reply in newsList. A failure only
 * reports the error and leaves the list as it was.
 */
package com.zalbevia.student.fragment;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.NewsListResponse;

class NewsListCallback implements ResponseCallback<NewsListResponse> {
    final NoticeFragment noticeFragment;

    NewsListCallback(NoticeFragment noticeFragment) {
        this.noticeFragment = noticeFragment;
    }

    @Override
    public void onSuccess(NewsListResponse result) {
        // NoticeLoadMoreListener compares this reply's totalCount with the adapter's count to
        // decide whether more pages exist.
        noticeFragment.newsList = result;
        noticeFragment.adapter.clear();
        noticeFragment.adapter.addAll(result.newsList);
        noticeFragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(BaseException exception, Throwable cause) {
        noticeFragment.apiManager.handleError(exception, cause);
    }
}
